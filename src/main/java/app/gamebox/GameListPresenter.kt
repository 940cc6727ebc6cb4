/*
 * Fetches a page of products from the remote API, filtered by category or by tag, and hands the
 * result to the attached view. Each call builds a fresh client, runs the request on the IO
 * scheduler and delivers the result on the main thread. Each call also adds its Disposable to
 * compositeDisposable from BasePresenter. Both methods assume the view is a ProductsFragment, and
 * only loadByCategory sets its busy flag before the request and clears it after either outcome.
 */
package app.gamebox

import android.content.Context

import com.adobe.external.base.BasePresenter
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductResponse
import com.adobe.external.network.RetrofitClient

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GameListPresenter : BasePresenter<GameListView>() {
    /**
     * cat_id is forced non-null, so a null id throws before any request is made. Setting busy
     * first needs an attached view of type ProductsFragment.
     */
    fun loadByCategory(context: Context, cat_id: Int?, orderBy: String, page: Int) {
        (view!! as ProductsFragment).busy = true
        RetrofitClient.Builder(context, "").build("api-server.example")?.apiClient?.getCategoryByGame(
            ProductGame.Filter.start().byCategory(cat_id!!).byOrder(orderBy).byPage(page).createOptions()
        )?.subscribeOn(
            Schedulers.io()
        )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SingleObserver<ProductResponse> {
            override fun onSubscribe(d: Disposable) {
                // The subscription joins the presenter's other subscriptions in
                // compositeDisposable.
                compositeDisposable.add(d)
            }

            override fun onSuccess(t: ProductResponse) {
                // Products are shown only if a view is still attached, but the busy reset below
                // uses view!!, which needs the view to be attached.
                view?.let { (it as ProductsFragment).showProducts(t.data) }
                (view!! as ProductsFragment).busy = false
            }

            override fun onError(e: Throwable) {
                // The error reaches the view as its toString text, and busy is cleared as on
                // success, so it is false again after either outcome.
                view?.showError(e.toString())
                (view!! as ProductsFragment).busy = false
            }

        })
    }

    /**
     * Sends the same request as loadByCategory but filtered by tag, and leaves busy untouched. A
     * null tag_id throws at the !! before any request.
     */
    fun loadByTag(context: Context, tag_id: Int?, orderBy: String, page: Int) {
        RetrofitClient.Builder(context, "").build("api-server.example")?.apiClient?.getCategoryByGame(
            ProductGame.Filter.start().byTag(tag_id!!).byPage(page).byOrder(orderBy).createOptions()
        )?.subscribeOn(
            Schedulers.io()
        )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SingleObserver<ProductResponse> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onSuccess(t: ProductResponse) {
                view?.let { (it as ProductsFragment).showProducts(t.data) }
            }

            override fun onError(e: Throwable) {
                view?.showError(e.toString())
            }

        })
    }
}
