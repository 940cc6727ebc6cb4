/*
 * Builds a Retrofit-backed ApiClient for one base URL, using Gson for bodies and RxJava 2 adapters
 * so that calls return reactive types. The private constructor leaves Builder as the only way to
 * create a client, and each build call creates a new Retrofit instance.
 */
package com.adobe.external.network

import android.content.Context
import okhttp3.HttpUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Catalog client for one host. The system property [BASE_URL_PROPERTY], when set, replaces
 * https://<host>/ for every host, e.g. to point the app at a local catalog server.
 */
class RetrofitClient private constructor(baseUrl: HttpUrl) {

    val apiClient: ApiClient = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ApiClient::class.java)

    class Builder(val context: Context, val key: String) {
        /**
         * Gives null when the base URL is not a valid http or https URL.
         */
        fun build(host: String): RetrofitClient? {
            // HttpUrl.parse returns null for a malformed URL instead of throwing, and the elvis
            // operator passes that on as the null result.
            val baseUrl = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY) ?: "https://$host/") ?: return null
            return RetrofitClient(baseUrl)
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "gamebox.api.base_url"
    }
}
