/*
 * Drives the home screen by loading games from the network and from the local game database, and
 * pushes each result to the attached view, skipping the view call when none is attached.
 * applyInfoConfig is the entry point once remote config arrives: it fills app-wide ad and game-box
 * settings, starts the ad SDK, and then starts the related-games and category requests.
 * loadGameMain chains a network fetch and initGame into ProductGameConsumer, which calls saveGame.
 * saveGame checks the database and routes to insertGame or updateGame, both ending in onGameSaved.
 * Rx subscriptions are collected in compositeDisposable, and database work runs through BaseAsync
 * tasks that report integer markers.
 */
package app.home

import android.content.Context
import app.ads.config.AdsConfig
import com.adobe.external.App
import com.adobe.external.base.BasePresenter
import com.adobe.external.data.Database.AsyncResponse
import com.adobe.external.data.Database.BaseAsync
import com.adobe.external.data.Database.Change
import com.adobe.external.data.Database.GameAsyncResponse
import com.adobe.external.data.Database.GameEntity
import com.adobe.external.data.Database.GetGameAsync
import com.adobe.external.model.InfoConfig
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductResponse
import com.adobe.external.network.NetworkService
import com.adobe.external.network.RetrofitClient
import com.adobe.external.share.AppPreGameBox
import com.google.gson.Gson
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.random.Random

@Suppress("UNCHECKED_CAST")
class HomePresenter: BasePresenter<HomeView>() {
    /**
     * The JSON must parse to a non-null config whose isUseUnityAd is non-null, because the !!
     * reads throw otherwise. All fields are copied into AdsConfig.adsInfo before initAdMob
     * receives that object.
     */
    fun applyInfoConfig(json: String, context: Context){
        val gson = Gson()
        App.infoConfig = gson.fromJson(json, InfoConfig::class.java)
        AppPreGameBox.instance.notification = App.infoConfig!!.notification
        AdsConfig.adsInfo.interAdInterval = App.infoConfig!!.interAdInterval
        AdsConfig.adsInfo.numTryLoad = App.infoConfig!!.numTryLoad
        AdsConfig.adsInfo.isShowUnityFirst = App.infoConfig?.isUseUnityAd!!
        AppPreGameBox.instance.timeStopGame = App.infoConfig!!.timeStopGame
        // The interval is also persisted, so it outlives this in-memory copy.
        AppPreGameBox.instance.putLong("KEY_INTERVAL_INTER", App.infoConfig!!.interAdInterval)
        // This splits on commas only, without trimming. For example, "a,b" gives ["a", "b"], while
        // "a, b" gives ["a", " b"].
        AdsConfig.adsInfo.testDevice = App.infoConfig!!.testDevice.split(',')
        App.admobManager.initAdMob(App.context!!, AdsConfig.adsInfo)
        // The network loads start only after the config and ads are set up. A fixed game id is
        // passed here.
        loadRelatedGames(context, 28)
        loadCategories(context)
    }



    fun loadCategories(context: Context) {
        val retrofitClient = RetrofitClient.Builder(context, "").build("content-api.example")
        // nextInt(3) yields 0, 1 or 2, so each call picks one of three sort orders at random. Two
        // calls can therefore show the categories in different orders.
        val order = when(Random.nextInt(3)){
            0-> "downloads"
            1-> "name"
            else-> "created"
        }
        // If the client or its apiClient is null, no request is made and the view gets no callback
        // at all.
        retrofitClient?.apiClient
            ?.getCategoryByGame(ProductGame.Filter.start().byTag(5).byPage(1).byOrder(order).createOptions())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<ProductResponse> {
                override fun onSuccess(productResponse: ProductResponse) {
                    view?.showCategoryGames(productResponse.data)
                }
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }
                // Failures here reach the view through showError, while loadGameMain reports its
                // failures through onError.
                override fun onError(e: Throwable) { view?.showError(e.toString()) }
            })
    }

    /**
     * The id lookup runs off the main thread. A result of 1 routes to updateGame, and 0 or null
     * routes to insertGame.
     */
    fun saveGame(productGame: ProductGame){
        val productGameEntity = Change.changeProductGameToEntity(productGame)
        val baseAsync = BaseAsync {App.dbGame!!.gameDao().checkIdExists(productGameEntity.id)}
        // 1 means the game is already stored
        baseAsync.asyncFinish = object : AsyncResponse {
            override fun processfinish(output: Int?) {
                if (output != null && output == 1) {
                    updateGame(productGame)
                } else insertGame(productGame)
            }
        }
        baseAsync.execute()
    }


    fun loadRelatedGames(context: Context, gameId:Int) {
        val retrofitClient = RetrofitClient.Builder(context, "").build("content-api.example")
        // The related games requested are those for the given gameId. Success and failure mirror
        // loadCategories, including where the disposable is stored.
        retrofitClient?.apiClient?.getRelatedGame(gameId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<ProductResponse> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onSuccess(productResponse: ProductResponse) {
                    view?.showRelatedGames(productResponse.data)
                }

                override fun onError(e: Throwable) {
                    view?.showError(e.toString())
                }
            })

    }











    fun loadGameById(id: Int){
        // The GameEntity result is converted before it reaches the view. No failure path is wired
        // here.
        val getGameAsyncTask = GetGameAsync {App.dbGame!!.gameDao().getGameById(id)}
        getGameAsyncTask.asyncFinish = object : GameAsyncResponse{
            override fun processfinish(output: GameEntity) {
                val productGame = Change.changeEntityToProductGame(output)
                view?.showGame(productGame)
            }
        }
        getGameAsyncTask.execute()
    }

    fun loadGameMain(context: Context){
       // Fetching and initGame both run on the computation scheduler, and their results are
       // observed on the main thread.
       compositeDisposable.add(NetworkService.instance.getInfoGameMain(context)
                   .subscribeOn(Schedulers.computation())
                   .observeOn(AndroidSchedulers.mainThread())
               .subscribe({ game->
                   if (view != null){
                       // initGame starts only if a view is still attached when the first result
                       // arrives. Its success saves the fetched game, and its failure reports
                       // through ErrorConsumer.
                       compositeDisposable.add(NetworkService.instance.initGame(context, game)
                               .subscribeOn(Schedulers.computation())
                               .observeOn(AndroidSchedulers.mainThread())
                               .subscribe(ProductGameConsumer<Any?>(
                                       presenter = this,
                                       game = game
                               ), ErrorConsumer<Any?>(
                                       presenter = this
                               )))
                   }
                 }, {throwable ->
             if (view != null) view!!.onError(throwable.message ?: throwable.toString())
           })
      )
    }

    //region Database
    fun insertGame(productGame: ProductGame){
        val productGameEntity = Change.changeProductGameToEntity(productGame)
        // Only inserts are stamped with the current time. updateGame leaves the date as the
        // conversion produced it.
        productGameEntity.date = System.currentTimeMillis()
        // 3 marks a finished insert
        val baseAsync = BaseAsync {
            // The block returns 3 even when App.dbGame is null and nothing is written, so the
            // callback below still marks the game as saved.
            App.dbGame?.gameDao()?.insertGame(productGameEntity)
            3
        }
        baseAsync.asyncFinish = object : AsyncResponse{
            override fun processfinish(output: Int?) {
                if (output != null && output == 3){
                    // The flag is set and the view, if still attached, notified only after the
                    // marker arrives.
                    AppPreGameBox.instance.gameMainExist = true
                    view?.onGameSaved(productGame)
                }
            }
        }
        baseAsync.execute()
    }

    fun updateGame(productGame: ProductGame){
        val productGameEntity = Change.changeProductGameToEntity(productGame)
        // 2 marks a finished update
        val baseAsync = BaseAsync {
            // The flow mirrors insertGame, using marker 2 and not restamping the date. A null
            // App.dbGame still yields 2 and so still reports a save.
            App.dbGame?.gameDao()?.updateGame(productGameEntity)
            2
        }
        baseAsync.asyncFinish = object : AsyncResponse{
            override fun processfinish(output: Int?) {
                if (output != null && output == 2) {
                    AppPreGameBox.instance.gameMainExist = true
                    view?.onGameSaved(productGame)
                }
            }
        }
        baseAsync.execute()
    }
    //endregion
}
