/*
 * Tests MainActivity under Robolectric on top of AppTest, whose helpers (launchHome, startHome,
 * waitFor, setOnline, holdIoWork, nextStarted, waitForStarted, server) drive the app against the
 * catalog server. Private extensions reach the related-games grid, the featured list, dialog
 * buttons and nested views, so each test reads as a user step followed by assertions on adapters,
 * view visibility, started intents and the game database. Database reads and writes go through
 * offMain, and dialog clicks are followed by a main-looper idle because their result arrives as a
 * message.
 */
package bellavan.sliderolling.running.platform.y8.main

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gamebox.adapter2.FlashGameViewHolder
import app.gamebox.adapter2.GameBoxAdapter as GameListAdapter
import app.games.library.GameBoxAdapter
import app.home.ErrorConsumer
import app.home.HomePresenter
import bellavan.sliderolling.running.platform.y8.R
import catalog.CatalogStubServer
import com.adobe.external.App
import com.adobe.external.data.Database.Change
import com.adobe.external.model.ProductGame
import com.adobe.external.model.ProductType
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.ui.loading.LoadingGameActivityBase
import com.adobe.external.ui.loading.LoadingGameActivityLandscape
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.offMain
import java.io.File

class MainActivityTest : AppTest() {

    /**
     * The grid holds the related games plus the flash tile and uses the adapter2 GameBoxAdapter,
     * imported as GameListAdapter so it is not confused with the library GameBoxAdapter behind the
     * featured and recent lists.
     */
    private fun MainActivity.grid() = findViewById<RecyclerView>(R.id.recycler_view_list_game)

    private fun MainActivity.gridAdapter() = grid().adapter as GameListAdapter

    private fun MainActivity.featuredAdapter() = findViewById<RecyclerView>(R.id.rvNewGame).adapter as GameBoxAdapter

    /**
     * A RecyclerView creates holders only after layout, so this waits until the position has one;
     * otherwise findViewHolderForAdapterPosition returns null and the !! throws.
     */
    private fun MainActivity.row(position: Int): View {
        waitFor { grid().findViewHolderForAdapterPosition(position) != null }
        return grid().findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Every game tap in these tests must open the landscape loading screen, so the class check
     * lives here and each caller gets it.
     */
    private fun loadingIntent(): Intent {
        val intent = waitForStarted()
        assertEquals(LoadingGameActivityLandscape::class.java.name, intent.component!!.className)
        return intent
    }

    private fun Intent.game() = getSerializableExtra(LoadingGameActivityBase.GAME_KEY) as ProductGame

    private fun Intent.type() = getSerializableExtra(LoadingGameActivityBase.TYPE_KEY) as ProductType

    /** Stores a game as the loading screen leaves it, with its files in the app's cache. */
    private fun storeWithFiles(game: ProductGame) {
        // Files go to <external cache>/games/<id>.swf and <external cache>/photos/<id>.png, and
        // the game's paths are set to them before it is stored.
        val cache = app.externalCacheDir!!.path
        game.urlFileGame = File("$cache/games/${game.id}.swf").apply { parentFile!!.mkdirs(); writeText("swf") }.path
        game.thumbnail = File("$cache/photos/${game.id}.png").apply { parentFile!!.mkdirs(); writeText("png") }.path
        // The entity's date is set to 1 before the insert.
        offMain { App.dbGame!!.gameDao().insertGame(Change.changeProductGameToEntity(game).also { it.date = 1 }) }
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    /** Dialog buttons report their click through a message on the main looper. */
    private fun androidx.appcompat.app.AlertDialog.accept() {
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search; a view matching the type is returned without searching its own children,
     * and a non-group that does not match yields an empty list.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    @Test
    fun homeShowsTheRelatedGamesWithTheFlashBoxTileAndThreeFeaturedGames() {
        val home = launchHome()
        waitFor { home.gridAdapter().itemCount > 0 }

        // The related games, from the splash or from the home screen's own request, then the flash box tile.
        val related = home.gridAdapter().items.map { it as ProductGame }
        assertTrue(related.isNotEmpty() && related.all { it.id in 1..12 })
        // The flash tile has a view type but no item, so five related games give six view types,
        // the last being the flash type.
        assertEquals(related.size + 1, home.gridAdapter().viewTypes.size)
        assertEquals(GameListAdapter.getFlashViewType(), home.gridAdapter().viewTypes.last())
        assertEquals(related[0].name, home.row(0).findViewById<TextView>(R.id.txt_name_game).text.toString())

        val featured = home.featuredAdapter().items.map { it as ProductGame }
        assertEquals(3, featured.size)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layout_newGame).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.layoutProcess).visibility)
    }

    @Test
    fun aLoadedNativeAdJoinsTheFeaturedGamesOnce() {
        val home = launchHome()
        waitFor { home.featuredAdapter().itemCount == 3 }
        val ad = loadNativeAd()

        // Called twice on purpose: the ad type must be appended once after the three game rows of
        // type 0.
        home.onNativeAdSuccess()
        home.onNativeAdSuccess()
        assertEquals(listOf(0, 0, 0, GameBoxAdapter.adViewType), home.featuredAdapter().itemTypes)
        assertEquals(ad, home.featuredAdapter().items.last())
    }

    @Test
    fun offlineHomeShowsStoredGamesWithFilesAndTryAgainReloadsOnceOnline() {
        val kept = ProductGame().apply { id = 3; name = "Space Blaster" }
        storeWithFiles(kept)
        // Game 4 is stored with a file path that does not exist.
        offMain { App.dbGame!!.gameDao().insertGame(Change.changeProductGameToEntity(ProductGame().apply { id = 4; urlFileGame = "/gone.swf" })) }
        setOnline(false)
        val home = launchHome()
        val recentView = home.findViewById<RecyclerView>(R.id.rvRecent)
        val recent = recentView.adapter as GameBoxAdapter
        waitFor { recent.itemCount > 0 }

        assertEquals(listOf(3), recent.items.map { (it as ProductGame).id })
        // A stored game whose files are gone is deleted.
        waitFor { offMain { App.dbGame!!.gameDao().checkIdExists(4) } == 0 }
        val panel = home.findViewById<View>(R.id.fragment_no_internet)
        assertEquals(View.VISIBLE, panel.visibility)

        // The panel and the stored game are both on screen, neither over the other, and the game opens from there.
        waitFor { recentView.findViewHolderForAdapterPosition(0) != null }
        val tile = recentView.findViewHolderForAdapterPosition(0)!!.itemView
        val tileArea = Rect()
        val panelArea = Rect()
        // getGlobalVisibleRect returns false for a view not drawn at all, so both must be visible
        // before their areas are compared.
        assertTrue(tile.getGlobalVisibleRect(tileArea) && panel.getGlobalVisibleRect(panelArea))
        assertFalse(Rect.intersects(tileArea, panelArea))
        tile.performClick()
        // Offline, a tap on a stored game opens it as LOCAL.
        assertEquals(ProductType.LOCAL, loadingIntent().type())

        setOnline(true)
        home.findViewById<View>(R.id.fragment_no_internet).findViewById<View>(R.id.tryAgain).performClick()
        waitFor { home.gridAdapter().itemCount > 0 }
        // server.requests keeps each request's path and query; parseQuery turns the query into a
        // map so the item_id parameter of the related-games request can be checked.
        assertTrue(server.requests.any { it.startsWith("/api/games/related") && CatalogStubServer.parseQuery(it)["item_id"] == "28" })
        assertEquals(View.GONE, home.findViewById<View>(R.id.fragment_no_internet).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.constrain_main_ball3).visibility)
    }

    @Test
    fun aDetailRowBoundAgainShowsOnlyItsLatestGame() {
        val home = launchHome()
        val requests = holdIoWork()
        // A separate adapter with two detail rows, both bound in turn to the same holder, the way
        // a recycled row is rebound while scrolling.
        val adapter = GameListAdapter(home, home)
        adapter.items.addAll(listOf(1, 2))
        adapter.viewTypes.addAll(listOf(GameListAdapter.VIEW_TYPE_DETAIL, GameListAdapter.VIEW_TYPE_DETAIL))
        val row = adapter.onCreateViewHolder(FrameLayout(home), GameListAdapter.VIEW_TYPE_DETAIL) as FlashGameViewHolder
        adapter.onBindViewHolder(row, 0)
        // holdIoWork keeps the queued background tasks in order, so index 0 is the first bind's
        // lookup and index 1 the second's.
        adapter.onBindViewHolder(row, 1)

        // The later game's answer comes first, the earlier one's after it.
        requests[1].run()
        requests[0].run()
        waitFor { row.nameView.text.isNotEmpty() }
        // Extra idles give the first bind's late answer time to land, so the assertion would catch
        // it overwriting the later game's name.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("Race Box Turbo", row.nameView.text.toString())
    }

    @Test
    fun savesEndingAfterTheHomeClosesAreKeptAndErrorsWithoutAMessagePass() {
        val home = launchHome()
        // A presenter attached straight to the activity, so its saves can be started and the view
        // detached without closing the activity.
        val presenter = HomePresenter().apply { attachView(home) }
        // A NullPointerException built this way has a null message; accepting it must not throw.
        ErrorConsumer<Throwable>(presenter).accept(NullPointerException())

        // The splash's own save of the bundled game ends first.
        waitFor { AppPreGameBox.getInstance().gameMainExist }
        // For each save, the flag is cleared and the view detached right after the call; the flag
        // coming back shows the save still completed after detaching.
        for (save in listOf(presenter::insertGame, presenter::updateGame)) {
            AppPreGameBox.getInstance().gameMainExist = false
            presenter.attachView(home)
            save(ProductGame().apply { id = 7 })
            presenter.detachView()
            waitFor { AppPreGameBox.getInstance().gameMainExist }
        }
        // Insert followed by update leaves exactly one row with id 7.
        assertEquals(1, offMain { App.dbGame!!.gameDao().checkIdExists(7) })
    }

    @Test
    fun reviewModeShowsTheBlackScreenAndOpensTheBundledGame() {
        // The review flag is global and must be set before the activity is built.
        App.isReview = true
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // In review mode the layout has no game grid at all.
        assertEquals(null, home.findViewById<View>(R.id.recycler_view_list_game))

        val intent = loadingIntent()
        assertEquals(28, intent.game().id)
        assertEquals(ProductType.LOCAL, intent.type())
    }

    @Test
    fun aTappedGameOpensOnlineUnlessItIsStoredWithItsFiles() {
        // The controller is kept so the home's lifecycle can be driven at the end.
        val controller = startHome()
        val home = controller.get()
        waitFor { home.gridAdapter().itemCount > 1 }
        home.row(0).performClick()
        val online = loadingIntent()
        assertEquals(ProductType.ONLINE, online.type())
        assertEquals((home.gridAdapter().items[0] as ProductGame).id, online.game().id)

        // Storing the second game with its files is what turns its tap from ONLINE into LOCAL.
        storeWithFiles(home.gridAdapter().items[1] as ProductGame)
        home.row(1).performClick()
        val local = loadingIntent()
        assertEquals(ProductType.LOCAL, local.type())
        assertEquals((home.gridAdapter().items[1] as ProductGame).id, local.game().id)

        // The loading screen covers the home: Android pauses it, saves its state and stops it, and brings it back.
        controller.pause().saveInstanceState(Bundle()).stop()
        assertFalse(MainActivity.isAppForeground)
        controller.restart().resume()
        assertTrue(MainActivity.isAppForeground)
    }

    @Test
    fun playOpensTheBundledGameCopiedFromTheAssetsAndStored() {
        val home = launchHome()
        home.findViewById<View>(R.id.btPlay).performClick()
        val intent = loadingIntent()

        assertEquals(28, intent.game().id)
        assertEquals(ProductType.LOCAL, intent.type())
        // The stored game file must match the asset byte for byte.
        assertArrayEquals(app.assets.open("Game.swf").readBytes(), File(intent.game().urlFileGame).readBytes())
        assertEquals(1, offMain { App.dbGame!!.gameDao().checkIdExists(28) })
    }

    /**
     * Opens the heart dialog, finds its single RatingBar and EditText by walking the decor view,
     * presses the positive button, idles so the click message runs, and returns the intent it
     * started; the !! fails if none was started.
     */
    private fun rate(home: MainActivity, stars: Int, comment: String): Intent {
        home.findViewById<View>(R.id.icHeart).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val content = dialog.window!!.decorView
        content.all(RatingBar::class.java).single().rating = stars.toFloat()
        content.all(EditText::class.java).single().setText(comment)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return nextStarted()!!
    }

    @Test
    fun highRatingsOpenTheStorePageAndLowOnesWithACommentAreMailed() {
        val home = launchHome()
        // Five stars with an empty comment go to the store page and mark the app as rated.
        val store = rate(home, 5, "")
        assertEquals("https://play.google.com/store/apps/details?id=bellavan.sliderolling.running.platform.y8", store.dataString)
        assertTrue(AppPreGameBox.getInstance().isRate)

        // Two stars with a comment produce a chooser wrapping an ACTION_SEND to the configured
        // address.
        val chooser = rate(home, 2, "Too hard")
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(App.infoConfig!!.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Too hard", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun homeDialogsLinkTheFlashBoxWarnOfAnotherPackageAndAskBeforeExit() {
        val home = launchHome()
        waitFor { home.gridAdapter().itemCount > 0 }
        // The flash tile is always the last position of the grid.
        val flashBox = home.row(home.gridAdapter().itemCount - 1)
        flashBox.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=" + App.moreGame!!.packageID, nextStarted()!!.dataString)

        // A config package name different from the app's makes a newly built MainActivity show the
        // package warning, whose accept opens that package's store page.
        App.infoConfig!!.packageName = "com.example.newer"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString() == app.getString(R.string.txt_warning_package) }
        latestAlert().accept()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newer", nextStarted()!!.dataString)

        // Offline, the same tile shows the no-internet alert instead of starting anything.
        setOnline(false)
        flashBox.performClick()
        assertEquals(app.getString(R.string.no_internet), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Back asks first, and only accepting the exit dialog finishes the activity.
        home.onBackPressed()
        assertEquals(app.getString(R.string.exit_message), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestAlert().accept()
        assertTrue(home.isFinishing)
    }
}
