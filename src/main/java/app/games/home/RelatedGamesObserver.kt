/*
 * Handles the related-games Single like MoreGamesObserver, except that a success is cast to
 * ProductResponse and its data goes to showRelatedGames; errors show as toString text, and nothing
 * reaches a detached view.
 */
package app.games.home

import com.adobe.external.model.ProductResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class RelatedGamesObserver(private val presenter: HomePresenter) : SingleObserver<Any> {

    //region Override
    override fun onSubscribe(d: Disposable) {
        presenter.compositeDisposable.add(d)
    }

    override fun onSuccess(response: Any) {
        if (presenter.view != null) {
            presenter.view!!.showRelatedGames((response as ProductResponse).data)
        }
    }

    override fun onError(e: Throwable) {
        if (presenter.view != null) {
            presenter.view!!.showError(e.toString())
        }
    }
    //endregion
}
