/*
 * Robolectric tests of the products grid and the search screen, run against a stub catalog server.
 * Each test drives MainActivity through real clicks and idles the main looper so posted work runs.
 * It then checks the requests the server recorded, parsed into query maps, against the rows the
 * RecyclerViews have bound. Helpers open the screens in order (home, then products, then search)
 * and wait until paging has gone quiet. Later page requests arrive asynchronously and would
 * otherwise leak into the next assertion.
 */
package app.gamebox

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gamebox.adapter.GameBoxAdapter
import app.games.search.SearchFragment
import bellavan.sliderolling.running.platform.y8.R
import bellavan.sliderolling.running.platform.y8.main.MainActivity
import catalog.CatalogStubServer
import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.DetailModel
import com.adobe.external.model.DetailType
import com.adobe.external.model.ProductGame
import com.adobe.external.share.AppPreGameBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito.mock
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.AppTest
import java.time.Duration

class ProductsAndSearchTest : AppTest() {

    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var home: MainActivity

    /**
     * Runs every task queued on the paused main looper, so clicks and posted callbacks finish
     * before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Looks up a view inside the fragment's own layout; requireView throws if that layout has not
     * been created.
     */
    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    /** Home's "More" button opens the products screen; the catalog requests from the start are dropped. */
    private fun openProducts(): ProductsFragment {
        controller = startHome()
        home = controller.get()
        // Cleared so that queries() sees only what the products screen asks for.
        server.clearRequests()
        home.findViewById<View>(R.id.moreGame).performClick()
        idle()
        // The tag is the key the screen is registered under, and the cast fails the test if
        // another fragment holds it.
        return home.supportFragmentManager.findFragmentByTag("tag_fragment_detail") as ProductsFragment
    }

    /** The products screen's search button opens the search screen once the grid has settled. */
    private fun openSearch(): SearchFragment {
        val products = openProducts()
        // Settling first keeps the grid's late page requests out of the search assertions.
        settle(products)
        server.clearRequests()
        products.find<View>(R.id.img_search_products).performClick()
        idle()
        return home.supportFragmentManager.findFragmentByTag("tag_fragment_search") as SearchFragment
    }

    /** Waits until no page request of the grid has been pending for half a second of looper time. */
    private fun settle(products: ProductsFragment) {
        // Counts idle polls in a row; a single busy poll resets it, so five quiet polls in a row
        // are needed.
        var quiet = 0
        waitFor { quiet = if (products.busy) 0 else quiet + 1; quiet >= 5 }
    }

    private fun names(list: RecyclerView): List<String> {
        idle()
        // Reads only the bound child views, the rows currently laid out, and not the adapter's
        // whole list.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_name_game).text.toString() }
    }

    /** The catalog list requests that carry [key]: "category" for the grid, "keyword" for search. */
    private fun queries(key: String) = server.requests.filter { it.startsWith("/api/games?") }.map { CatalogStubServer.parseQuery(it) }.filter { key in it }

    private fun search(screen: SearchFragment, text: String) {
        val field = screen.find<EditText>(R.id.edt_search)
        field.setText(text)
        // Sends the keyboard's search action, as pressing its search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Waits until the search for [keyword] has asked for its page 2 too, and gives that answer time to arrive. */
    private fun settle(keyword: String) {
        waitFor { queries("keyword").any { it == mapOf("keyword" to keyword, "page" to "2") } }
        // Ten rounds of 100 ms of looper time, each with a short real sleep, let background
        // responses post back and be bound.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
    }

    private fun visible(screen: Fragment, id: Int) = screen.find<View>(id).visibility == View.VISIBLE

    @Test
    fun moreGamesShowsTheNewestOfCategoryZeroAndSortsByDownloads() {
        val products = openProducts()
        val grid = products.find<RecyclerView>(R.id.recycler_view_detail)
        // Waits for the first page to be bound before reading requests and rows.
        waitFor { grid.childCount > 0 }

        // first() is the initial page request: newest first, page 1, category 0.
        assertEquals(mapOf("order_by" to "created", "page" to "1", "category" to "0"), queries("category").first())
        assertEquals(app.getString(R.string.other_games), products.find<TextView>(R.id.txt_title_detail).text.toString())
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Word Hunt", "Kart Rally", "Zombie Defense", "Tower Stack", "Drift King", "Race Box Turbo"), names(grid).take(6))

        settle(products)
        server.clearRequests()
        // Switching to popular must restart at page 1 with the new order.
        products.find<Button>(R.id.btPopular).performClick()
        settle(products)

        assertEquals(mapOf("order_by" to "downloads", "page" to "1", "category" to "0"), queries("category").first())
        // distinct() collapses the order_by of every page, so a single "downloads" shows that no
        // page kept the created order.
        assertEquals("later pages keep the order", listOf("downloads"), queries("category").map { it["order_by"] }.distinct())
        assertEquals(listOf("Ninja Runner", "Race Box Turbo", "Zombie Defense", "Space Blaster", "Drift King", "Kart Rally"), names(grid).take(6))
        // Selection is shown by text colour: the chosen button takes the first colour and the
        // other button the second.
        assertEquals(Color.parseColor("#F00504"), products.find<Button>(R.id.btPopular).currentTextColor)
        assertEquals(Color.parseColor("#6A6B6D"), products.find<Button>(R.id.btTime).currentTextColor)
    }

    @Test
    fun anotherCategoryShowsOnlyItsOwnGamesFromTheFirstPage() {
        home = launchHome()
        server.clearRequests()
        // Opens a category screen directly, with no "More" click, and id 3 must reach the request
        // as category 3.
        home.addFragmentAnimation(ProductsFragment.newInstance(DetailModel("Racing", 3, DetailType.CATEGORY)), "tag_fragment_detail")
        idle()
        val products = home.supportFragmentManager.findFragmentByTag("tag_fragment_detail") as ProductsFragment
        settle(products)

        assertEquals(mapOf("order_by" to "created", "page" to "1", "category" to "3"), queries("category").first())
        // Only the three games of that category are bound.
        assertEquals(listOf("Kart Rally", "Drift King", "Race Box Turbo"), names(products.find(R.id.recycler_view_detail)))
    }

    @Test
    fun retryAfterTheSystemRecreatesTheScreenReloadsItsFirstPage() {
        settle(openProducts())
        // recreate destroys and rebuilds the activity, so the fragment found next is a new
        // instance restored by the fragment manager.
        controller.recreate()
        val products = controller.get().supportFragmentManager.findFragmentByTag("tag_fragment_detail") as ProductsFragment
        settle(products)
        server.clearRequests()
        // Retry on the restored screen must start over at page 1 instead of continuing to page.
        products.find<View>(R.id.tryAgain).performClick()
        settle(products)
        assertEquals(mapOf("order_by" to "created", "page" to "1", "category" to "0"), queries("category").first())
    }

    @Test
    fun aClearedGridTakesItsAdSlotAgainWithTheNextList() {
        // A native ad is loaded and ads are not removed, so the adapter reserves a slot for the
        // ad.
        loadNativeAd()
        AppPreGameBox.getInstance().removeAd = false
        // The mock listener ignores every call; this test makes no clicks.
        val grid = GameBoxAdapter(mock(OnGameBoxItemListener::class.java), 0)
        // Builds a new list on each call, so the two updates get separate objects.
        val games = { ArrayList((1..6).map { ProductGame().apply { id = it } }) }

        grid.updateList(games())
        grid.clearList()
        grid.updateList(games())
        // 7 means the second list got the ad slot just as the first one did.
        assertEquals("six games and the ad slot", 7, grid.itemCount)
    }

    @Test
    fun scrollingToTheEndRequestsTheNextPageAndAppendsIt() {
        val products = openProducts()
        val grid = products.find<RecyclerView>(R.id.recycler_view_detail)
        settle(products)

        val pages = queries("category").map { it["page"] }
        // Settling lets page 2 be requested once page 1 has filled the grid close to its end.
        assertEquals(listOf("1", "2"), pages.take(2))
        // The two lists are equal only if no page number repeats.
        assertEquals("each page is asked for once", pages.distinct(), pages)
        assertTrue(queries("category").all { it["category"] == "0" && it["order_by"] == "created" })

        // Ten games across two pages.
        assertEquals(10, grid.adapter!!.itemCount)
        // Scrolling to the last item lays out the final rows so they can be read.
        grid.scrollToPosition(9)
        assertEquals(listOf("Space Blaster", "Puzzle Box", "Block Puzzle Deluxe", "Ninja Runner"), names(grid).takeLast(4))
    }

    @Test
    fun searchShowsEveryPageOfTheMatchingGames() {
        val screen = openSearch()
        search(screen, "e")
        val results = screen.find<RecyclerView>(R.id.recycler_view_search)
        // Nine games match "e", spread over two pages.
        waitFor { results.visibility == View.VISIBLE && results.adapter!!.itemCount == 9 }

        assertEquals(listOf(mapOf("keyword" to "e", "page" to "1"), mapOf("keyword" to "e", "page" to "2")), queries("keyword").take(2))
        // The recent list and the progress view are hidden once results are shown.
        assertFalse(visible(screen, R.id.relative_recent))
        assertFalse(visible(screen, R.id.layoutProcessSearch))
        results.scrollToPosition(8)
        assertEquals(listOf("Puzzle Box", "Race Box Turbo", "Space Blaster", "Tower Stack", "Ninja Runner", "Block Puzzle Deluxe",
            "Zombie Defense", "Bubble Pop", "Pixel Knight"), names(results))
    }

    @Test
    fun searchWithoutMatchShowsTheNoResultView() {
        val screen = openSearch()
        search(screen, "xyz")
        // The no-result view appears once page 1 comes back empty.
        waitFor { visible(screen, R.id.constrain_no_find_game) }

        // single() shows that no page 2 was requested after the empty page 1.
        assertEquals(mapOf("keyword" to "xyz", "page" to "1"), queries("keyword").single())
        assertFalse(visible(screen, R.id.layout_recyclerView))
        assertFalse(visible(screen, R.id.layoutProcessSearch))
    }

    @Test
    fun aSearchIsKeptAsRecentAndTappingItSearchesAgainUntilCleared() {
        val screen = openSearch()
        val results = screen.find<RecyclerView>(R.id.recycler_view_search)
        val recent = screen.find<RecyclerView>(R.id.recycler_view_recent)
        search(screen, "box")
        // Waits for the whole search, page 2 included, so it has finished before the field is
        // cleared.
        settle("box")

        // Clearing the field brings back the recent list, now holding the query.
        screen.find<View>(R.id.edt_clear).performClick()
        idle()
        assertEquals("", screen.find<EditText>(R.id.edt_search).text.toString())
        // Clearing the field also empties the results adapter.
        assertEquals(0, results.adapter!!.itemCount)
        assertTrue(visible(screen, R.id.relative_recent) && recent.visibility == View.VISIBLE)
        // The finished search was saved as the newest recent entry.
        assertEquals("box", recent.getChildAt(0).findViewById<TextView>(R.id.txt_name_recent).text.toString())

        server.clearRequests()
        // Tapping a recent entry fills the field and searches page 1 again.
        recent.getChildAt(0).performClick()
        waitFor { results.visibility == View.VISIBLE && results.childCount > 0 }
        assertEquals(mapOf("keyword" to "box", "page" to "1"), queries("keyword").first())
        assertEquals("box", screen.find<EditText>(R.id.edt_search).text.toString())
        assertEquals(listOf("Puzzle Box", "Race Box Turbo"), names(results))

        screen.find<View>(R.id.edt_clear).performClick()
        // txt_clear wipes the saved list, so both the adapter and the stored preference must end
        // up empty.
        screen.find<View>(R.id.txt_clear).performClick()
        idle()
        assertEquals(0, recent.adapter!!.itemCount)
        assertEquals(0, recent.childCount)
        // Checks storage as well, through AppPreGameBox's recentSearch property.
        assertTrue(AppPreGameBox.getInstance().recentSearch.isEmpty())
    }

    @Test
    fun backClosesSearchThenTheProductsScreen() {
        val screen = openSearch()
        screen.find<View>(R.id.img_back_search).performClick()
        idle()
        // Back on the search screen removes only that fragment, and the products screen stays.
        assertNull(home.supportFragmentManager.findFragmentByTag("tag_fragment_search"))
        val products = home.supportFragmentManager.findFragmentByTag("tag_fragment_detail") as ProductsFragment

        products.find<View>(R.id.img_back_detail).performClick()
        idle()
        assertNull(home.supportFragmentManager.findFragmentByTag("tag_fragment_detail"))
        // Nothing is left on the back stack, and the activity itself stays open.
        assertEquals(0, home.supportFragmentManager.backStackEntryCount)
        assertFalse(home.isFinishing)
    }

    @Test
    fun offlineScreensShowTheNoInternetPanelAndRetryWorksOnceBackOnline() {
        // The products screen opened offline asks for nothing; retry loads page 1 once online.
        controller = startHome()
        home = controller.get()
        server.clearRequests()
        // Going offline before opening means the screen's first load finds no network.
        setOnline(false)
        home.findViewById<View>(R.id.moreGame).performClick()
        idle()
        val products = home.supportFragmentManager.findFragmentByTag("tag_fragment_detail") as ProductsFragment
        assertTrue(visible(products, R.id.fragment_no_internet))
        assertFalse(visible(products, R.id.layout_haveInternet))
        products.find<View>(R.id.tryAgain).performClick()
        idle()
        assertTrue(visible(products, R.id.fragment_no_internet))
        // A retry while still offline sends no catalog request.
        assertEquals(emptyList<Map<String, String>>(), queries("category"))

        setOnline(true)
        products.find<View>(R.id.tryAgain).performClick()
        val grid = products.find<RecyclerView>(R.id.recycler_view_detail)
        // A retry once online loads the grid and shows it.
        waitFor { grid.visibility == View.VISIBLE && grid.childCount > 0 }
        assertFalse(visible(products, R.id.fragment_no_internet))
        assertEquals(mapOf("order_by" to "created", "page" to "1", "category" to "0"), queries("category").first())

        // The search screen opened offline hides its field; retry online, or coming back to the
        // screen online after a search offline, brings back the field and the recent list.
        setOnline(false)
        products.find<View>(R.id.img_search_products).performClick()
        idle()
        val search = home.supportFragmentManager.findFragmentByTag("tag_fragment_search") as SearchFragment
        assertTrue(visible(search, R.id.fragment_no_internet))
        // The search screen opened offline hides its field.
        assertFalse(visible(search, R.id.edt_search))
        setOnline(true)
        search.find<View>(R.id.tryAgain).performClick()
        idle()
        assertFalse(visible(search, R.id.fragment_no_internet))
        assertTrue(visible(search, R.id.edt_search))
        assertTrue(visible(search, R.id.relative_recent) && visible(search, R.id.recycler_view_recent))

        setOnline(false)
        search(search, "box")
        // A search made while offline hides both the field and the recent list.
        assertFalse(visible(search, R.id.edt_search) || visible(search, R.id.recycler_view_recent))
        setOnline(true)
        // pause().resume() brings the activity back to the foreground with the connection
        // restored.
        controller.pause().resume()
        assertTrue(visible(search, R.id.edt_search) && visible(search, R.id.relative_recent) && visible(search, R.id.recycler_view_recent))
    }
}
