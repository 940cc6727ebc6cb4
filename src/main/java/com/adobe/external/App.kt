/*
 * Application subclass that, at process start, stores itself and its context in companion fields,
 * creates the Firebase Analytics handle and the Room database, calls AppPreGameBox.getInstance
 * with the application context, and installs an empty global RxJava error handler. The companion
 * object is process-wide shared state that other components read and write. Fields not set in
 * onCreate keep their initial values until other code assigns them.
 */
package com.adobe.external

import android.app.Application
import android.content.Context
import androidx.room.Room
import com.adobe.external.data.Database.AppDB
import com.adobe.external.manager.AdMobManager
import com.adobe.external.manager.ListenerNativeAd
import com.adobe.external.model.InfoConfig
import com.adobe.external.model.MoreGame
import com.adobe.external.model.ProductGame
import com.adobe.external.share.AppPreGameBox
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.plugins.RxJavaPlugins

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before the other setup steps so that code they reach can already read App.instance.
        instance = this
        AppPreGameBox.getInstance(
            this.applicationContext
        )


        //Firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Room opens the database lazily on first access, so build() here only configures the
        // instance.
        dbGame = Room.databaseBuilder(this, AppDB::class.java, "GameDatabase_BellaVan")
            .build()

        // Holds the application context, not the Application itself, so it outlives no activity.
        context = this.applicationContext
        // no-op consumer for reported throwables
        RxJavaPlugins.setErrorHandler { }



    }

    companion object {
        lateinit var instance: App
        var context: Context? = null
        var dbGame: AppDB? = null
        var gameID = 0
        var loadDataInSplash = false
        var moreGame: MoreGame? = null
        var infoConfig: InfoConfig? = null
        var listenerNativeAd: ListenerNativeAd? = null
        /**
         * Created as soon as the companion object is first used, unlike the nullable fields, which
         * start as null.
         */
        var admobManager = AdMobManager()

        var listRelatedGames: ArrayList<ProductGame> = ArrayList()
        var listFeaturedGames: ArrayList<ProductGame> = ArrayList()
        var isShowRate = false

        var firebaseAnalytics: FirebaseAnalytics? = null

        var isReview = true
    }
}
