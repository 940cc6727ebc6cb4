/*
 * Handles the more-games Single: its disposable joins the presenter's compositeDisposable, a
 * success is cast to MoreGameModel and its list shown, and an error is shown as toString text.
 * View calls are skipped when no view is attached.
 */
package app.games.home

import com.adobe.external.model.MoreGameModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class MoreGamesObserver(private val presenter: HomePresenter) : SingleObserver<Any> {

    //region Override
    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onSuccess(response: Any) {
        val moreGameModel = response as MoreGameModel
        if (presenter.view != null) {
            presenter.view!!.showMoreGames(moreGameModel.moreGames)
        }
    }

    override fun onError(e: Throwable) {
        if (presenter.view != null) {
            presenter.view!!.showError(e.toString())
        }
    }
    //endregion
}
