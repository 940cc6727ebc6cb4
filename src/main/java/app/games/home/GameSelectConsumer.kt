/*
 * Handles a selected game: it casts the item to ProductGame and, while a view is attached, starts
 * initGame on the computation scheduler, delivering the result on the main thread to
 * GameSaveConsumer and any error to GameErrorConsumer.
 */
package app.games.home

import android.annotation.SuppressLint
import android.content.Context
import com.adobe.external.App
import com.adobe.external.model.ProductGame
import com.adobe.external.network.NetworkService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GameSelectConsumer<T>(private val presenter: HomePresenter, private val context: Context) : Consumer<T> {

    //region Override
    @SuppressLint("CheckResult")
    @Throws(Exception::class)
    override fun accept(t: T) {
        val game = t as ProductGame
        if (presenter.view != null) {
            // The subscription is tracked in the presenter's compositeDisposable.
            presenter.compositeDisposable.add(
                NetworkService.getInstance().initGame(context, game)!!
                    .subscribeOn(Schedulers.computation())!!
                    .observeOn(AndroidSchedulers.mainThread())!!
                    .subscribe(GameSaveConsumer<ProductGame>(presenter, game), GameErrorConsumer<Throwable>(presenter))
            )
            // Related games load immediately, alongside initGame rather than after it completes.
            App.gameID = game.id
            presenter.loadRelatedGames(context, App.gameID)
        }
    }
    //endregion
}
