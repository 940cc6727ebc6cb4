/*
 * Drives paged loading from RecyclerView scroll events. Each onScrolled first reports the scroll
 * direction. It then compares the item count with the count recorded when the last load finished:
 * growth ends the pending load, a drop restarts paging, and nearing the end starts the next page.
 * resetState restarts paging from the owner's side, and doneLoadmore ends a load that added
 * nothing.
 */
package com.adobe.external.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.external.base.OnSwipeTouchListener

/**
 * Asks for the next page once the last visible item comes within a few rows of the end and no
 * load is pending, and tells the swipe listener which way the list moved.
 */
abstract class EndlessRecyclerViewScrollListener(
    private val layoutManager: GridLayoutManager?,
    private val swipeListener: OnSwipeTouchListener?
) : RecyclerView.OnScrollListener() {

    // Pages handed to onLoadMore so far; the first call gets page 1.
    private var currentPage = 0
    /**
     * Item count at the moment the last load finished; growth beyond it marks the pending load as
     * done.
     */
    private var previousTotalItemCount = 0
    /**
     * Starts true, so no page is requested until the list first has items.
     */
    private var loading = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        when {
            dy > 0 -> swipeListener?.swipeUp()
            dy < 0 -> swipeListener?.swipeDown()
            else -> swipeListener?.nochange()
        }
        // With no layout manager, only the direction hooks run.
        val manager = layoutManager ?: return
        val totalItemCount = manager.itemCount
        val lastVisibleItem = manager.findLastVisibleItemPosition()
        // A shorter list than before means it was cleared: paging starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            // An emptied list stays loading until items come back, while a shorter list that still
            // has items may ask for page 1 straight away.
            loading = totalItemCount == 0
        }
        // The pending load is done once the list has grown.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        // The margin is two rows of items. For example, with spanCount 3 it is 6 items, so with 20
        // items a last visible position of 14 triggers (14 + 6 >= 20) and 13 does not.
        if (!loading && lastVisibleItem + VISIBLE_THRESHOLD_ROWS * manager.spanCount >= totalItemCount) {
            currentPage++
            loading = true
            // loading stays true until the list grows or doneLoadmore is called, so further
            // scrolls do not request the page again.
            onLoadMore(currentPage, totalItemCount, view)
        }
    }

    fun resetState() {
        currentPage = 0
        previousTotalItemCount = 0
        loading = true
    }

    fun doneLoadmore() {
        // Needed when a load adds no items, as on the last page: the count never grows, so loading
        // would otherwise stay true for good.
        loading = false
    }

    companion object {
        private const val VISIBLE_THRESHOLD_ROWS = 2
    }
}
