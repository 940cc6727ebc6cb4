/*
 * Declares the Retrofit interface whose methods turn GET requests on the Endpoints paths into
 * RxJava Singles, each emitting one parsed response model or an error. Query parameters come
 * either from a caller-built map or from a single item_id integer.
 */
package com.adobe.external.network

import com.adobe.external.model.CategoryModel
import com.adobe.external.model.GameModel
import com.adobe.external.model.MoreGameModel
import com.adobe.external.model.ProductResponse
import com.adobe.external.model.TagModel

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiClient {

    /**
     * Every entry of the map is sent as its own query parameter, so the caller decides which
     * filters apply.
     */
    @GET(Endpoints.GAME)
    fun getCategoryByGame(@QueryMap map: HashMap<String, Any>): Single<ProductResponse>

    @GET(Endpoints.TAG)
    fun getTag(): Single<TagModel>

    /**
     * The id is sent as the item_id query parameter.
     */
    @GET(Endpoints.GET_GAME_BY_ID)
    fun getGameById(@Query("item_id") gameId: Int): Single<GameModel>

    @GET(Endpoints.GET_MORE_GAME)
    fun getMoreGame(): Single<MoreGameModel>

    @GET(Endpoints.CATEGORY)
    fun getCategory(): Single<CategoryModel>

    @GET(Endpoints.GET_RELATED_GAME)
    fun getRelatedGame(@Query("item_id") gameId: Int): Single<ProductResponse>

}
