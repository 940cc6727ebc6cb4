/*
 * Drives the home screen. It fetches a JSON string from Firebase Remote Config, parses it into
 * App.infoConfig and pushes its values into AdsConfig and AppPreGameBox before starting the ad
 * managers. It also stores a selected game in the local database, inserting or updating by id,
 * before showing it, and loads related games over the network. Disposables go into the shared
 * compositeDisposable, and retryCount persists across config reloads.
 */
package app.games.home

import android.app.Activity
import android.content.Context
import app.ads.config.AdsConfig
import com.adobe.external.App
import com.adobe.external.base.BasePresenter
import com.adobe.external.data.Database.AsyncResponse
import com.adobe.external.data.Database.BaseAsync
import com.adobe.external.data.Database.Change
import com.adobe.external.data.Database.GameEntity
import com.adobe.external.model.InfoConfig
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductResponse
import com.adobe.external.network.RetrofitClient
import com.adobe.external.share.AppPreGameBox
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import bellavan.sliderolling.running.platform.y8.R

/**
 * Every view callback checks for a null view first.
 */
class HomePresenter() : BasePresenter<HomeView>() {

    //region Fields
    private var retryCount = 0

    //endregion

    //region Custom
    fun loadRemoteConfig(context: Context) {
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A minimum fetch interval of zero lets every call fetch rather than reuse a cached
        // result.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(
                object : OnCompleteListener<Boolean> {
                    override fun onComplete(task: Task<Boolean>) {
                        // The value under BellaVan is read whether or not the fetch succeeded, so
                        // a failed fetch still yields the active or default value.
                        val value: String? = if (task.isSuccessful) {
                            task.result
                            mFirebaseRemoteConfig.getString("BellaVan")
                        } else {
                            mFirebaseRemoteConfig.getString("BellaVan")
                        }
                        applyRemoteConfig(value!!, context)
                    }
                })
    }

    /**
     * Looks up the game's id off the main thread. If checkIdExists returns 1, updateGame runs;
     * null, 0 or any other value leads to insertGame, so 0 inserts a new row.
     */
    fun saveGame(mGame: ProductGame) {
        val gameEntity: GameEntity = Change.changeProductGameToEntity(mGame)
        val base: BaseAsync = BaseAsync {
            App.dbGame?.gameDao()!!.checkIdExists(gameEntity.id)
        }
        base.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(output: Int?) {
                if (output == null) {
                    insertGame(mGame)
                } else {
                    if (output == 1) {
                        updateGame(mGame)
                    } else {
                        insertGame(mGame)
                    }
                }
            }
        })
        base.execute()
    }

    fun updateGame(mGame: ProductGame) {
        val gameEntity: GameEntity = Change.changeProductGameToEntity(mGame)
        val base: BaseAsync = BaseAsync {
            App.dbGame?.gameDao()?.updateGame(gameEntity)
            // The constant 2 is the completion marker that processfinish checks; insertGame uses 3
            // the same way.
            2
        }
        base.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(output: Int?) {
                if (output == 2) {
                    AppPreGameBox.getInstance().setGameMainExist(true)
                    view?.showGame(mGame)
                }
            }
        })
        base.execute()
    }

    /**
     * Parses the config JSON and applies it. While the parse is null and retryCount is below 5, it
     * reloads; if every parse is null, the sixth call falls through to the built-in defaults.
     */
    fun applyRemoteConfig(value: String, context: Context) {
        val gson = Gson()
        App.infoConfig = gson.fromJson(value, InfoConfig::class.java)
        if (App.infoConfig == null && retryCount < 5) {
            retryCount++
            loadRemoteConfig(context)
            return
        }
        // The loading indicator is hidden only once no retry is pending, because the retry path
        // returns above.
        if (view != null) {
            view!!.hideLoading2()
        }
        if (App.infoConfig != null) {
            // Each field is unwrapped with !!, so a parsed config that lacks any of these values
            // throws here instead of using defaults.
            AppPreGameBox.getInstance().notification = App.infoConfig!!.notification!!
            AdsConfig.adsInfo.interAdInterval = App.infoConfig!!.interAdInterval!!
            AdsConfig.adsInfo.numTryLoad = App.infoConfig!!.numTryLoad!!
            AdsConfig.adsInfo.isShowUnityFirst = App.infoConfig!!.isUseUnityAd!!
            AppPreGameBox.getInstance().setTimeStopGame(App.infoConfig!!.timeStopGame!!)
            AppPreGameBox.getInstance().putLong(
                "KEY_INTERVAL_INTER",
                App.infoConfig!!.interAdInterval
            )
            App.isReview = App.infoConfig!!.versionCode!! < 8000000
            // The comma-separated string becomes a list, for example "a,b" gives [a, b].
            val devices = App.infoConfig!!.testDevice!!.split(',')
            AdsConfig.adsInfo.testDevice = devices
        } else {
            // Without a parsable config, App.infoConfig gets an empty InfoConfig, and the ad
            // interval, stop time and load-try count get the fixed values 90, 300000 and 2.
            App.infoConfig = InfoConfig()
            AppPreGameBox.getInstance()
                .putLong("KEY_INTERVAL_INTER", 90L)
            AppPreGameBox.getInstance().setTimeStopGame(300000)
            AdsConfig.adsInfo.interAdInterval = 90L
            AdsConfig.adsInfo.numTryLoad = 2
        }
        // Both branches reach this point, so test mode is off and the ad managers start with
        // whatever AdsConfig now holds.
        AdsConfig.adsInfo.isUnityTestMode = false
        App.admobManager.initAdMob(App.context!!, AdsConfig.adsInfo)
        // The context is cast to Activity, so this method must be called with an Activity context.
        App.admobManager.initUnityAds(context as Activity)
    }

    /**
     * Builds a new RetrofitClient on each call. If the client, its apiClient or the Single is
     * null, nothing is requested and the view is not notified.
     */
    fun loadRelatedGames(context: Context, gameId: Int) {
        val client = RetrofitClient.Builder(context, "").build("content-api.example")
        if (client != null) {
            val single = client.apiClient?.getRelatedGame(gameId)
            if (single != null) {
                single.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<Any> {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.add(d)
                        }

                        override fun onSuccess(response: Any) {
                            if (view != null) {
                                view!!.showGameList((response as ProductResponse).data)
                            }
                        }

                        override fun onError(e: Throwable) {
                            if (view != null) {
                                // Errors reach the view as Throwable.toString, which is the class
                                // name followed by any message.
                                view!!.showError(e.toString())
                            }
                        }
                    })
            }
        }
    }

    fun insertGame(mGame: ProductGame) {
        val gameEntity: GameEntity = Change.changeProductGameToEntity(mGame)
        // Only inserts stamp date with the current time; updateGame writes the entity without
        // setting it.
        gameEntity.date = System.currentTimeMillis()
        val base: BaseAsync = BaseAsync {
            App.dbGame?.gameDao()?.insertGame(gameEntity)
            3
        }
        base.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(output: Int?) {
                if (output == 3) {
                    AppPreGameBox.getInstance().setGameMainExist(true)
                    view?.showGame(mGame)
                }
            }
        })
        base.execute()
    }
    //endregion
}
