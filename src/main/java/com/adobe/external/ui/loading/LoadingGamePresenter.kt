/*
 * Loads a game for the loading screen and hands it to the view when it is ready to play. Online
 * games are fetched by id, their file and image are downloaded, and the game is then inserted into
 * or updated in the game database. Other games are opened after a timed progress display, and
 * their open date is refreshed. Every successful path ends in copyCacheGame, which delivers the
 * game through onReadyPlaySwfGame. Database steps chain through BaseAsync finish callbacks, so
 * each step starts only after the previous one reports its marker. The view is null-checked before
 * each callback.
 */
package com.adobe.external.ui.loading

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import com.adobe.external.App
import com.adobe.external.base.BasePresenter
import com.adobe.external.data.Database.AsyncResponse
import com.adobe.external.data.Database.BaseAsync
import com.adobe.external.data.Database.Change
import com.adobe.external.model.GameModel
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductType
import com.adobe.external.network.NetworkService
import com.adobe.external.network.RetrofitClient
import com.adobe.external.utils.UIUtils
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class LoadingGamePresenter : BasePresenter<LoadingGameView>() {

    /**
     * Last step of every path: copies the game's cache on the computation scheduler, then passes
     * the returned game to the view on the main thread. A failure reports its message, or the
     * throwable's text when the message is null.
     */
    private fun copyCacheGame(context: Context, game: ProductGame) {
        compositeDisposable.add(
            NetworkService.getInstance()
                .copyCacheGame(context, game)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ProductGame> { game ->
                    if (view != null)
                        view!!.onReadyPlaySwfGame(game)
                }, Consumer { throwable ->
                    if (view != null)
                        view!!.onError(throwable.message ?: throwable.toString())
                }))

    }

    // Opens the stored game after a short delay while reporting fake loading progress.
    private fun delay(context: Context, game: ProductGame) {
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one.
        val handler = Handler()
        handler.postDelayed({ updateDateOpenGame(context, game) }, 2000L)
        // The timer runs 1800 ms, which is less than the 2000 ms open delay, so progress stops
        // ticking just before the game opens.
        object : CountDownTimer(1800, 50) {
            override fun onTick(millisUntilFinished: Long) {
                if (view != null)
                    // Progress grows with elapsed time. For example, 1800 ms left gives 10 and 50
                    // ms left gives 97.
                    view!!.onProcessUpdate((2000 - millisUntilFinished) / 20)
            }

            override fun onFinish() {

            }
        }.start()

    }

    private fun downloadSWF(context: Context, productGame: ProductGame) {
        // Without a connection no request is made and the view gets a fixed message.
        if (UIUtils.isNetworkConnected(context)) {
            compositeDisposable.add(
                NetworkService.getInstance().downloadSwf(
                    context,
                    productGame.urlFileGame,
                    productGame
                )
                    .flatMap(Function { game: ProductGame -> NetworkService.getInstance().downloadImage(context, game) })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<ProductGame> { game -> insertOrUpdate(context, productGame) }, Consumer { throwable ->
                        if (view != null)
                            view!!.onError(throwable.message ?: throwable.toString())
                    }))
        } else {
            if (view != null)
                view!!.onError("Please check your internet connection!...")
        }
    }

    private fun openGameOnline(context: Context, gameId: Int) {
        // If build or apiClient yields null, the safe calls skip the request and nothing reaches
        // the view.
        RetrofitClient.Builder(context, "")
            .build("content-server.example")
            ?.apiClient
            ?.getGameById(gameId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<GameModel> {
                override fun onError(e: Throwable) {
                    if (view != null)
                        view!!.showError(e.toString())
                }

                override fun onSubscribe(d: Disposable) {
                    // Adding the disposable lets the presenter cancel this request together with
                    // its other subscriptions.
                    compositeDisposable.add(d)
                }

                override fun onSuccess(gameModel: GameModel) {
                    // The game from the server response starts the download-and-store path.
                    downloadSWF(context, gameModel.game)
                }
            })
    }

    private fun updateDateOpenGame(context: Context, productGame: ProductGame) {
        val gameEntity = Change.changeProductGameToEntity(productGame)
        gameEntity.date = System.currentTimeMillis()
        val asyncUpdate = BaseAsync {
            App.dbGame?.gameDao()?.updateGame(gameEntity)
            // The marker 2 is what the finish callback checks before continuing.
            2
        }
        asyncUpdate.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(result: Int?) {
                // Only the marker 2 continues to copyCacheGame. A null result stops here without
                // notifying the view.
                if (result != null && result == 2)
                    copyCacheGame(context, productGame)
            }
        })
        asyncUpdate.execute()
    }

    /**
     * ONLINE games are fetched from the server. Any other type is opened through the delayed local
     * path.
     */
    fun downloadOrCheckGame(context: Context, game: ProductGame, productType: ProductType) {
        if (productType == ProductType.ONLINE)
            openGameOnline(context, game.id)
        else
            delay(context, game)
    }

    fun insertGame(context: Context, productGame: ProductGame) {
        val gameEntity = Change.changeProductGameToEntity(productGame)
        gameEntity.date = System.currentTimeMillis()
        val asyncInsert = BaseAsync {
            App.dbGame?.gameDao()?.insertGame(gameEntity)
            // The marker 3 is what this callback checks before copying the cache.
            3
        }
        asyncInsert.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(result: Int?) {
                if (result != null && result == 3)
                    copyCacheGame(context, productGame)

            }
        })
        asyncInsert.execute()
    }

    fun insertOrUpdate(context: Context, productGame: ProductGame) {
        val gameEntity = Change.changeProductGameToEntity(productGame)
        // A result of 1 means the game is already stored.
        val async = BaseAsync {
            // gameDao()!! throws when App.dbGame is null.
            App.dbGame?.gameDao()!!.checkIdExists(gameEntity.id)
        }
        async.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(result: Int?) {
                // Any other value, including null, leads to an insert.
                if (result != null && result == 1) {
                    updateGame(context, productGame)
                } else {
                    insertGame(context, productGame)
                }
            }
        })
        async.execute()
    }

    /**
     * Unlike updateDateOpenGame, this leaves the entity's date as produced by the conversion.
     */
    fun updateGame(context: Context, productGame: ProductGame) {
        val gameEntity = Change.changeProductGameToEntity(productGame)
        val asyncUpdate = BaseAsync {
            App.dbGame?.gameDao()?.updateGame(gameEntity)
            2
        }
        asyncUpdate.setAsyncFinish(object : AsyncResponse {
            override fun processfinish(result: Int?) {
                if (result != null && result == 2)
                    copyCacheGame(context, productGame)

            }
        })
        asyncUpdate.execute()

    }
}
