/*
 * Turns taps on the products screen's controls into actions, reading and writing the
 * ProductsFragment's public fields directly. Back and search only navigate. Retry and the two sort
 * buttons clear the fragment's products and adapter, then ask its presenter for page 1:
 * loadByCategory when the model's type is CATEGORY, loadByTag otherwise. Sort taps also switch
 * sortOrder, set reloading so the next showProducts call refreshes the adapter, and reset the
 * scroll listener so paging restarts.
 */
package app.gamebox

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.games.search.SearchFragment
import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.model.DetailType
import com.adobe.external.utils.UIUtils
import com.adobe.external.view.EndlessRecyclerViewScrollListener

// Handles the fragment's buttons: 0 back, 1 search, 2 retry, 3 sort by downloads, 4 sort by date
class ButtonClickListener(private val which: Int, private val fragment: ProductsFragment) : View.OnClickListener {
    /**
     * Each button gets its own instance, so which is fixed at construction; any value outside 0 to
     * 4 makes a tap do nothing.
     */
    override fun onClick(v: View) {
        when (which) {
            0 -> fragment.fragmentActivity.onBackPressed()
            1 -> fragment.fragmentActivity.addFragmentAnimation(SearchFragment.newInstance(), "tag_fragment_search")
            // Retry acts only when the network is up and does nothing otherwise. It keeps the
            // current sortOrder, so a retry after choosing downloads reloads by downloads.
            2 -> {
                if (UIUtils.isNetworkConnected(fragment.fragmentActivity)) {
                    fragment.requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility = View.GONE
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.layoutProcessProduct).visibility = View.VISIBLE
                    // Clearing products first matters because showProducts appends each result to
                    // this list. Without it, the reloaded page 1 would follow the stale items.
                    fragment.products.clear()
                    if (fragment.detailModel?.type == DetailType.CATEGORY) {
                        fragment.adapter?.clearList()
                        fragment.presenter?.loadByCategory(fragment.fragmentActivity, fragment.detailModel?.id, fragment.sortOrder, 1)
                    } else {
                        fragment.adapter?.clearList()
                        fragment.presenter?.loadByTag(fragment.fragmentActivity, fragment.detailModel?.id, fragment.sortOrder, 1)
                    }
                }
            }
            3 -> {
                // No sort reload starts while busy is true, so a tap at that time is dropped
                // rather than queued.
                if (!fragment.busy) {
                    if (UIUtils.isNetworkConnected(fragment.fragmentActivity) && fragment.detailModel != null) {
                        fragment.highlightSortButtons(fragment.requireView().findViewById<Button>(R.id.btPopular), fragment.requireView().findViewById<Button>(R.id.btTime))
                        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).visibility = View.GONE
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_order_by).visibility = View.GONE
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.layoutProcessProduct).visibility = View.VISIBLE
                        // With reloading set, the next showProducts resets the adapter's
                        // adInserted flag and calls notifyDataSetChanged before adding the new
                        // items.
                        fragment.reloading = true
                        fragment.products.clear()
                        // This string is passed to the presenter as the sort key; the date button
                        // uses created, which is also the field's starting value.
                        fragment.sortOrder = "downloads"
                        if (fragment.detailModel?.type == DetailType.CATEGORY) {
                            fragment.adapter?.clearList()
                            fragment.presenter?.loadByCategory(fragment.fragmentActivity, fragment.detailModel?.id, fragment.sortOrder, 1)
                        } else {
                            fragment.adapter?.clearList()
                            fragment.presenter?.loadByTag(fragment.fragmentActivity, fragment.detailModel?.id, fragment.sortOrder, 1)
                        }
                        // Resetting the listener after the new page 1 request lets later scrolling
                        // page through the new ordering rather than continue the old count.
                        fragment.scrollListener?.resetState()
                        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).addOnScrollListener(fragment.scrollListener as EndlessRecyclerViewScrollListener)
                    } else {
                        fragment.requireView().findViewById<LinearLayout>(R.id.layout_haveInternet).visibility = View.GONE
                        fragment.requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility = View.VISIBLE
                    }
                }
            }
            4 -> {
                if (!fragment.busy) {
                    if (UIUtils.isNetworkConnected(fragment.fragmentActivity) && fragment.detailModel != null) {
                        // The arguments are swapped from the downloads case, so the date button
                        // gets the selected style and the downloads button the plain one.
                        fragment.highlightSortButtons(fragment.requireView().findViewById<Button>(R.id.btTime), fragment.requireView().findViewById<Button>(R.id.btPopular))
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.layoutProcessProduct).visibility = View.VISIBLE
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.layout_order_by).visibility = View.GONE
                        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).visibility = View.GONE
                        fragment.reloading = true
                        fragment.products.clear()
                        fragment.sortOrder = "created"
                        if (fragment.detailModel?.type == DetailType.CATEGORY) {
                            fragment.adapter?.clearList()
                            fragment.presenter?.loadByCategory(fragment.fragmentActivity, fragment.detailModel?.id, fragment.sortOrder, 1)
                        } else {
                            fragment.adapter?.clearList()
                            fragment.presenter?.loadByTag(fragment.fragmentActivity, fragment.detailModel?.id, fragment.sortOrder, 1)
                        }
                        fragment.scrollListener?.resetState()
                        fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).addOnScrollListener(fragment.scrollListener as EndlessRecyclerViewScrollListener)
                    } else {
                        fragment.requireView().findViewById<LinearLayout>(R.id.layout_haveInternet).visibility = View.GONE
                        fragment.requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
