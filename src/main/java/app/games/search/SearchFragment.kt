/*
 * Runs the game search screen. A keyword comes from the keyboard's search action or from a tapped
 * recent entry, and the screen then clears earlier results and asks the presenter for page 1 of
 * matching products. While that runs, a loading panel is shown. The screen switches between a
 * recent-searches panel, a loading panel, a results grid and a no-internet panel by toggling view
 * visibility, and it checks the network before each search and on resume. The games list, the
 * adapters and the scroll listener are shared by every handler, and the scroll listener's state is
 * reset before each new search.
 */
package app.games.search

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.base.BaseFragment
import com.adobe.external.base.OnSwipeTouchListener
import com.adobe.external.model.ProductGame
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.utils.UIUtils
import com.adobe.external.view.EndlessRecyclerViewScrollListener
import com.adobe.external.view.GameBoxTextView

import app.gamebox.adapter.GameBoxAdapter
import app.games.search.adapter.SearchAdapter


/**
 * Every handler looks its views up through requireView(), so each one needs the fragment's view to
 * exist; requireView() throws IllegalStateException when there is none. Taps on recent entries
 * arrive through the RecentItemListener onClick(position, name).
 */
class SearchFragment : BaseFragment(), SearchView, SearchAdapter.RecentItemListener {

    /**
     * Built in initView with three grid columns; runSearch, clear and retry empty it through
     * updateList and clearList.
     */
    var resultAdapter: GameBoxAdapter? = null
    /**
     * Created and attached in onAttachView; every call goes through ?. so nothing is requested
     * while it is null.
     */
    var presenter: SearchPresenter? = null
    var recentAdapter: SearchAdapter? = null
    /**
     * Reset before each new search and told doneLoadmore when the field is cleared, so paging
     * state does not carry over between keywords.
     */
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * The list handed to resultAdapter.updateList; cleared before each search, on clear, on retry
     * and when offline.
     */
    var games = java.util.ArrayList<ProductGame>()
    /**
     * Assigned only in runSearch, holding the keyword of the latest search request.
     */
    var query = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_search
    }

    override fun initTheme() {}
    override fun initListener() {
        // One ClickListener class serves the clear-recent text, the back arrow, the clear icon and
        // the retry button, dispatching on the view id.
        requireView().findViewById<GameBoxTextView>(R.id.txt_clear).setOnClickListener(ClickListener())
        requireView().findViewById<ImageView>(R.id.img_back_search).setOnClickListener(ClickListener())
        requireView().findViewById<EditText>(R.id.edt_search)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only the keyboard's search action is handled; any other editor action falls
                    // through untouched.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Online path: the order is hide the recent and result panels, show
                        // loading, hide the keyboard, save the keyword, reload recents so the new
                        // entry is listed, then start the search.
                        if (UIUtils.isNetworkConnected(getFragmentActivity())) {
                            scrollListener?.resetState()
                            requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                                View.GONE
                            requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                                View.VISIBLE
                            requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                                View.GONE
                            setKeyboardVisible(false)
                            // The field text is saved and searched as it stands, with no trimming
                            // or empty check here.
                            AppPreGameBox.getInstance().saveRecently(
                                requireView().findViewById<EditText>(R.id.edt_search).text.toString()
                            )
                            presenter?.loadRecentSearches()
                            runSearch(requireView().findViewById<EditText>(R.id.edt_search).text.toString())
                        } else {
                            // Offline path: earlier results are dropped, the field is emptied and
                            // hidden, and only the no-internet panel stays visible.
                            games.clear()
                            resultAdapter?.updateList(games)
                            requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                                View.GONE
                            requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler_view_search).visibility =
                                View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycler_view_recent).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                                View.GONE
                            requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                                View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                                View.GONE
                            requireView().findViewById<EditText>(R.id.edt_search).setText("")
                            requireView().findViewById<EditText>(R.id.edt_search).visibility =
                                View.GONE
                            setKeyboardVisible(false)
                        }
                    }
                    // Returning false reports the action as not consumed, so the editor's default
                    // handling still runs.
                    return false
                }
            })

        requireView().findViewById<EditText>(R.id.edt_search)
            .addTextChangedListener(object : TextWatcher {
                // Shows the clear icon while the field holds any text and hides it when empty.
                // TextWatcher also fires on programmatic setText, so setText("") in the clear,
                // retry and offline paths hides the icon too.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (requireView().findViewById<EditText>(R.id.edt_search).text.toString() != null && requireView().findViewById<EditText>(
                            R.id.edt_search
                        ).text.toString() != ""
                    ) {
                        requireView().findViewById<ImageView>(R.id.edt_clear).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.edt_clear).visibility =
                            View.GONE
                    }
                }

                // No work is needed before the change; the visibility decision waits for the new
                // text in onTextChanged.
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Nothing to do after the edit, since the icon was already updated in
                // onTextChanged.
                override fun afterTextChanged(s: Editable) {}
            })
        // The clear icon resets to the recent-searches state instead of only erasing text.
        requireView().findViewById<ImageView>(R.id.edt_clear)
            .setOnClickListener(ClickListener())
        // Retry button on the no-internet panel.
        requireView().findViewById<Button>(R.id.tryAgain).setOnClickListener(
            ClickListener()
        )
    }

    /**
     * Opening state: focused field with keyboard, clear icon hidden, recent list shown and results
     * grid hidden.
     */
    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.edt_clear).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.edt_search).requestFocus()

        setKeyboardVisible(true)
        setResultsVisible(false)

        // recentAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_recent).layoutManager =
            linearLayoutManager
        recentAdapter = SearchAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_recent).adapter = recentAdapter

        // adapter
        resultAdapter = GameBoxAdapter(onGameBoxItemListener, 0)
        // Results grid with 3 columns; the same manager is handed to the scroll listener below so
        // both see the same layout.
        gridLayoutManager = GridLayoutManager(getFragmentActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_search).layoutManager =
            gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_search).adapter = resultAdapter
        // The scroll listener gets this fragment, the grid manager and swipeListener;
        // gridLayoutManager was just assigned, so let runs here.
        scrollListener =
            gridLayoutManager?.let { SearchScrollListener(this, it, swipeListener) }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_search)
            .addOnScrollListener(scrollListener as EndlessRecyclerViewScrollListener)
    }

    override fun initData(savedInstanceState: Bundle?) {}
    /**
     * A new presenter is made on each attach and bound to this fragment as its view.
     */
    override fun onAttachView() {
        presenter = SearchPresenter()
        presenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Hides the keyboard before unbinding the presenter, while the activity is still reachable for
     * the input service.
     */
    override fun onDetachView() {
        setKeyboardVisible(false)
        presenter?.detachView()
    }

    /**
     * On resume the network is checked again, since it may have changed while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        if (UIUtils.isNetworkConnected(getFragmentActivity())) {
            // Only an empty result list brings back the recent panel and the search field on
            // resume. If results are present, they are left as they were.
            if (resultAdapter?.getItemCount() == 0) {
                setResultsVisible(false)
                requireView().findViewById<EditText>(R.id.edt_search).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                    View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                    View.GONE
                requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                    View.GONE
                presenter?.loadRecentSearches()
            }
        } else {
            // Offline: everything but the no-internet panel is hidden, including the search field,
            // and the keyboard is closed.
            requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                View.GONE
            requireView().findViewById<EditText>(R.id.edt_search).visibility = View.GONE
            setKeyboardVisible(false)
        }
    }

    /**
     * Needs an attached activity to reach the input method service. Showing uses SHOW_IMPLICIT,
     * which is a request the system may decline; hiding uses the search field's window token.
     */
    private fun setKeyboardVisible(visible: Boolean) {
        val inputMethodManager =
            getFragmentActivity()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (visible) {
            inputMethodManager.showSoftInput(
                requireView().findViewById<EditText>(R.id.edt_search),
                InputMethodManager.SHOW_IMPLICIT
            )
        } else {
            inputMethodManager.hideSoftInputFromWindow(
                requireView().findViewById<EditText>(R.id.edt_search).windowToken,
                0
            )
        }
    }

    /**
     * Keeps the recent list and the results grid mutually exclusive, with the recent panel
     * following the recent list. Example: true gives recent list GONE, grid VISIBLE, panel GONE;
     * false gives the reverse.
     */
    fun setResultsVisible(visible: Boolean) {
        if (!visible) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_recent).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_recent).visibility =
                View.GONE
        }
        if (visible) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_search).visibility =
                View.GONE
        }
        if (!visible) {
            requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A tapped recent entry is searched by its name; position is not used, and searchFor does not
     * save the name to recents again.
     */
    override fun onClick(position: Int, name: String) {
        searchFor(name)
    }

    /**
     * Dispatches the fragment's clickable views by id; an unlisted id does nothing.
     */
    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.txt_clear -> {
                    // Wipes stored recents, then reloads so the list shows the empty store.
                    AppPreGameBox.getInstance().clearRecent()
                    presenter?.loadRecentSearches()
                }
                R.id.img_back_search -> getFragmentActivity()!!.onBackPressed()
                // Retry does nothing while still offline. Once online it restores the
                // recent-searches state: field shown and emptied, results dropped from both list
                // and adapter, recents reloaded.
                R.id.tryAgain -> {
                    if (UIUtils.isNetworkConnected(getFragmentActivity())) {
                        requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                            View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycler_view_search).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                            View.GONE
                        requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                            View.GONE
                        requireView().findViewById<EditText>(R.id.edt_search).visibility =
                            View.VISIBLE
                        requireView().findViewById<EditText>(R.id.edt_search)
                            .setText("")
                        games.clear()
                        resultAdapter?.updateList(games)
                        resultAdapter?.clearList()
                        setResultsVisible(false)
                        presenter?.loadRecentSearches()
                    }
                }

                // Clearing the field ends any load-more in progress, empties results, brings back
                // the recent panel and reopens the keyboard so the user can type again. Recents
                // are not reloaded here.
                R.id.edt_clear -> {
                    scrollListener?.doneLoadmore()
                    games.clear()
                    resultAdapter?.updateList(games)
                    requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                        View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                        View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                        View.GONE
                    requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                        View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                        View.GONE
                    requireView().findViewById<EditText>(R.id.edt_search)
                        .setText("")
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_recent).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view_search).visibility =
                        View.GONE
                    setKeyboardVisible(true)
                }
            }
        }
    }

    /**
     * Searches a given keyword the same way the keyboard action does, except nothing is saved to
     * recents.
     */
    private fun searchFor(query: String) {
        if (UIUtils.isNetworkConnected(getFragmentActivity())) {
            scrollListener?.resetState()
            requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                View.GONE
            // The keyword is written into the field and the cursor put at its end, so a typed
            // query and a tapped recent look alike. Example: "race" gives setSelection(4).
            requireView().findViewById<EditText>(R.id.edt_search)
                .setText(query)
            requireView().findViewById<EditText>(R.id.edt_search)
                .requestFocus()
            requireView().findViewById<EditText>(R.id.edt_search)
                .setSelection(query.length)
            // The search reads the text back from the field, so it uses exactly what the field now
            // shows.
            runSearch(requireView().findViewById<EditText>(R.id.edt_search).text.toString())
            // The keyboard is closed after the request starts, since the field was just focused
            // above.
            setKeyboardVisible(false)
        } else {
            // Offline handling matches the keyboard path's except the results frame is hidden
            // here.
            games.clear()
            resultAdapter?.updateList(games)
            requireView().findViewById<RelativeLayout>(R.id.relative_recent).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.layout_recyclerView).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.layoutProcessSearch).visibility =
                View.GONE
            requireView().findViewById<FrameLayout>(R.id.fragment_no_internet).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.constrain_no_find_game).visibility =
                View.GONE
            requireView().findViewById<EditText>(R.id.edt_search).setText("")
            requireView().findViewById<EditText>(R.id.edt_search).visibility = View.GONE
            setKeyboardVisible(false)
        }
    }

    /**
     * Controls the borderSearch view: only swipeDown shows it, while swipeUp and nochange hide it.
     */
    private var swipeListener: OnSwipeTouchListener = object : OnSwipeTouchListener() {
        override fun swipeUp() {
            requireView()
                .findViewById<View>(R.id.borderSearch)
                .visibility = View.GONE
        }

        override fun swipeDown() {
            requireView()
                .findViewById<View>(R.id.borderSearch)
                .visibility = View.VISIBLE
        }

        override fun nochange() {
            requireView()
                .findViewById<View>(R.id.borderSearch)
                .visibility = View.GONE
        }
    }

    /**
     * Common start of every search: remembers the keyword, clears the list and the adapter, sets
     * adInserted back to false, then asks the presenter for page 1 with the current activity.
     */
    private fun runSearch(keyword: String) {
        query = keyword
        games.clear()
        resultAdapter?.updateList(games)
        resultAdapter?.clearList()
        resultAdapter?.adInserted = false
        presenter?.searchProducts(getFragmentActivity(), keyword, 1)
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all its state is built in initView and
         * onAttachView.
         */
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }
}
