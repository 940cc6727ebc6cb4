/*
 * Shows a three-column grid of games for one category or tag, loaded page by page through a
 * GameListPresenter. The presenter exists from onAttachView until onDetachView. onResume fetches
 * page 1 when the adapter is empty, the scroll listener fetches later pages through loadPage, and
 * ButtonClickListener reruns page 1 on retry or a sort change. Every load uses loadByCategory for
 * CATEGORY models and loadByTag otherwise, with the shared sortOrder. showProducts adds incoming
 * games to products and hands the whole list to the adapter.
 */
package app.gamebox

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.Callback
import app.gamebox.adapter.GameBoxAdapter
import com.adobe.external.App
import com.adobe.external.R
import com.adobe.external.base.BaseFragment
import com.adobe.external.base.OnSwipeTouchListener
import com.adobe.external.model.DetailModel
import com.adobe.external.model.DetailType
import com.adobe.external.model.ProductGame
import com.adobe.external.utils.UIUtils
import com.adobe.external.view.EndlessRecyclerViewScrollListener
import com.adobe.external.view.GameBoxTextView

class ProductsFragment : BaseFragment(), GameListView, Callback {

    companion object {
        fun newInstance(detailModel: DetailModel): ProductsFragment {
            val instance = ProductsFragment()
            instance.detailModel = detailModel
            return instance
        }
    }

    override fun getLayoutId(): Int = bellavan.sliderolling.running.platform.y8.R.layout.fragment_products

    var presenter: GameListPresenter? = null
    var scrollListener: EndlessRecyclerViewScrollListener? = null
    var adapter: GameBoxAdapter? = null
    /**
     * A fragment that the system recreates has no model passed in, so it shows the home screen's
     * "New" category, the one the home screen opens it with.
     */
    var detailModel: DetailModel? = DetailModel("New", 0, DetailType.CATEGORY)
    var layoutManager: GridLayoutManager? = null
    /**
     * Set by the sort buttons and cleared by the next showProducts call, which uses it to reset
     * the adapter's adInserted flag before the new list.
     */
    var reloading = false
    var busy = false
    /**
     * Holds every game received so far for the current ordering. Callers clear it before a page 1
     * load, since showProducts only appends.
     */
    var products = arrayListOf<ProductGame>()
    var sortOrder = "created"

    override fun initData(bundle: Bundle?) {

    }

    override fun initTheme() {

    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.img_back_detail).setOnClickListener(ButtonClickListener(0, this))
        requireView().findViewById<ImageView>(R.id.img_search_products).setOnClickListener(ButtonClickListener(1, this))
        requireView().findViewById<Button>(R.id.tryAgain).setOnClickListener(ButtonClickListener(2, this))
        requireView().findViewById<Button>(R.id.btPopular).setOnClickListener(ButtonClickListener(3, this))
        requireView().findViewById<Button>(R.id.btTime).setOnClickListener(ButtonClickListener(4, this))
    }

    override fun execute() {

    }

    override fun initView(bundle: Bundle?) {
        // The title New is replaced by the localized other_games string before it is shown; any
        // other title is shown as given.
        if (detailModel?.title == "New") {
            detailModel?.title = App.context!!.resources.getString(R.string.other_games)
        }
        requireView().findViewById<GameBoxTextView>(R.id.txt_title_detail).text = detailModel?.title
        adapter = GameBoxAdapter(onGameBoxItemListener, 0)
        layoutManager = GridLayoutManager(fragmentActivity, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).adapter = adapter
        // The scroll listener needs the grid's layout manager, which is why layoutManager is built
        // first.
        scrollListener = ProductScrollListener(this, layoutManager!!, swipeListener)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListener)
    }

    override fun onAttachView() {
        presenter = GameListPresenter()
        presenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetachView() {
        presenter?.detachView()
    }

    override fun onResume() {
        super.onResume()
        if (UIUtils.isNetworkConnected(fragmentActivity)) {
            requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility = View.GONE
            // The first load uses the model passed to newInstance.
            val model = detailModel
            // Loading only when the adapter is empty keeps a return to this screen from fetching a
            // list that is already shown. A null adapter also skips the load, because null is not
            // equal to 0.
            if (adapter?.itemCount == 0) {
                products.clear()
                if (model?.type == DetailType.CATEGORY) {
                    adapter?.clearList()
                    presenter?.loadByCategory(fragmentActivity, model.id, sortOrder, 1)
                } else {
                    adapter?.clearList()
                    presenter?.loadByTag(fragmentActivity, model?.id, sortOrder, 1)
                }
            }
        } else {
            // When offline, the list, content area and progress layout are all hidden, leaving
            // only the no-internet frame, and nothing is requested.
            requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_haveInternet).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutProcessProduct).visibility = View.GONE
        }
    }

    /**
     * The scroll listener's page is shifted by one, so page 1 requests page 2. The model and
     * sortOrder are read at call time, so a sort change also governs later pages.
     */
    fun loadPage(page: Int) {
        if (detailModel?.type == DetailType.CATEGORY) {
            this.presenter?.loadByCategory(fragmentActivity, detailModel?.id, sortOrder, page + 1)
        } else {
            this.presenter?.loadByTag(fragmentActivity, detailModel?.id, sortOrder, page + 1)
        }
    }

    /**
     * Swiping up shows the border view; swiping down or no change hides it.
     */
    var swipeListener = object : OnSwipeTouchListener() {
        override fun swipeUp() {
            requireView().findViewById<View>(R.id.border).visibility = View.VISIBLE
        }

        override fun swipeDown() {
            requireView().findViewById<View>(R.id.border).visibility = View.GONE
        }

        override fun nochange() {
            requireView().findViewById<View>(R.id.border).visibility = View.GONE
        }
    }

    fun showProducts(games: ArrayList<ProductGame>) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_detail).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_haveInternet).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.layoutProcessProduct).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.layout_order_by).visibility = View.VISIBLE
        // The adapter reset runs before products grows, so a sort change refreshes the adapter
        // once. reloading is then cleared in every case.
        if (reloading) {
            adapter?.adInserted = false
            adapter?.notifyDataSetChanged()
        }
        reloading = false
        products.addAll(games)
        // The adapter gets the whole list each time: after two pages of 20, products holds 40 and
        // all 40 are passed.
        adapter?.updateList(products)
    }

    /**
     * The selected button gets the custom_button_border_red drawable and highlight text colour,
     * and the other gets the plain bordered drawable. Callers pass the tapped button first.
     */
    fun highlightSortButtons(selectedButton: Button, unselectedButton: Button) {
        selectedButton.setBackgroundResource(R.drawable.custom_button_border_red)
        selectedButton.setTextColor(Color.parseColor("#F00504"))
        unselectedButton.setTextColor(Color.parseColor("#6a6b6d"))
        unselectedButton.setBackgroundResource(bellavan.sliderolling.running.platform.y8.R.drawable.custom_corner_button_have_border)
    }

}
