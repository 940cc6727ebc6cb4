/*
 * Links endless scrolling to the fragment: each onLoadMore call passes its page number to
 * ProductsFragment.loadPage, which requests that page plus one.
 */
package app.gamebox

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.external.base.OnSwipeTouchListener
import com.adobe.external.view.EndlessRecyclerViewScrollListener

class ProductScrollListener(
    private val fragment: ProductsFragment,
    layoutManager: GridLayoutManager,
    swipeListener: OnSwipeTouchListener
) : EndlessRecyclerViewScrollListener(layoutManager, swipeListener) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        fragment.loadPage(page)
    }
}
