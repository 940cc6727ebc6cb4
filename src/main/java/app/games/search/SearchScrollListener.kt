/*
 * Asks the presenter for the next page of the fragment's current query when the endless scroll
 * listener reports the end of the grid. It passes page + 1, so a reported page 1 requests page 2,
 * and does nothing while presenter is null.
 */
package app.games.search

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.external.base.OnSwipeTouchListener
import com.adobe.external.view.EndlessRecyclerViewScrollListener

class SearchScrollListener(
    private val fragment: SearchFragment,
    gridLayoutManager: GridLayoutManager?,
    onSwipeTouchListener: OnSwipeTouchListener?
) : EndlessRecyclerViewScrollListener(gridLayoutManager, onSwipeTouchListener) {
    override fun onLoadMore(page: Int, totalItemCount: Int, view: RecyclerView) {
        val presenter = fragment.presenter
        if (presenter != null)
            presenter.searchProducts(fragment.getFragmentActivity(), fragment.query, page + 1)
    }
}
