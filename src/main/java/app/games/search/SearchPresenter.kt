/*
 * Loads recent search strings and paged keyword results, writing them straight into the
 * SearchFragment behind the view. Each call subscribes a SingleObserver whose subscription joins
 * compositeDisposable, and each skips its update when view is null, so results that arrive after
 * the view detaches are dropped. Page 1 resets the fragment's layouts, and an empty first page
 * shows constrain_no_find_game. Later pages only append to the fragment's games list and pass it
 * to resultAdapter.
 */
package app.games.search

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.base.BasePresenter
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductResponse
import com.adobe.external.network.RetrofitClient
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class SearchPresenter : BasePresenter<SearchView>() {

    fun loadRecentSearches(): Unit {
        // The view is cast to SearchFragment, so any other SearchView implementation throws here.
        dataManager.getRecentSearch().subscribe(object : SingleObserver<ArrayList<String>> {
            override fun onSuccess(strings: ArrayList<String>) {
                view?.let {
                    (it as SearchFragment).recentAdapter?.run {
                        // The new strings replace the adapter's list completely rather than being
                        // merged into it.
                        items.clear()
                        items.addAll(strings)
                        notifyDataSetChanged()
                    }
                }
            }

            // A failure keeps the current recent list and reports nothing to the user.
            override fun onError(e: Throwable) {}
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }
        })
    }

    fun searchProducts(context: Context, keyword: String, page: Int): Unit {
        // If the builder yields null, the method returns with no request sent and no view changed.
        val client = RetrofitClient.Builder(
            context,
            ""
        ).build("catalog.example") ?: return

        val apiClient = client.apiClient
        val filter = ProductGame.Filter.start().byKeyWord(keyword).byPage(page)
        // Nothing is requested when apiClient is null.
        apiClient?.getCategoryByGame(filter.createOptions())?.run {
            // The request runs on the IO scheduler and the callbacks run on the main thread, which
            // onSuccess needs because it changes views.
            subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : SingleObserver<ProductResponse> {
                override fun onSuccess(productResponse: ProductResponse) {
                    view?.let {
                        val data = productResponse.data!!
                        val searchFragment = it as SearchFragment
                        // First page: replace progress and empty states with the result list
                        if (page == 1) {
                            searchFragment.run {
                                requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                                    View.GONE
                                requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                                    View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                                    View.GONE
                                requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                                    View.VISIBLE
                                setResultsVisible(true)
                            }
                        }
                        // An empty later page falls to the else branch, appending nothing but
                        // still refreshing the adapter.
                        if (data.size == 0 && page == 1) {
                            searchFragment.run {
                                requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                                    View.GONE
                                requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                                    View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                                    View.VISIBLE
                            }
                        } else {
                            // This method never clears games, so each page is appended to whatever
                            // the list already holds, e.g. pages 1 and 2 with 20 results each give
                            // 40 items.
                            searchFragment.run {
                                requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                                    View.GONE
                                games.addAll(data)
                                resultAdapter?.updateList(games)
                            }
                        }
                    }
                }

                // A failure on any page, including a later one, is passed to showError as the
                // throwable's string.
                override fun onError(e: Throwable) {
                    view?.showError(e.toString())
                }

                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }
            })
        }
    }
}
