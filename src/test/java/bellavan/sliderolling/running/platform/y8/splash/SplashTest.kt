/*
 * Tests SplashActivity and the start-up work around it under Robolectric, using AppTest's catalog
 * server, connectivity switch, held background work and started-intent helpers. They cover the
 * first-launch policy popup and its links, the later-launch paths through the more-game popup or
 * straight to MainActivity, the order in which the start-up loads let the splash move on, error
 * consumers and saves that outlive the view, and the boot notification service. Shared state lives
 * in App and AppPreGameBox, which each test sets before building the splash where the path depends
 * on it.
 */
package bellavan.sliderolling.running.platform.y8.splash

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.games.home.GameErrorConsumer
import app.games.home.HomePresenter
import app.games.home.ViewErrorConsumer
import bellavan.sliderolling.running.platform.y8.R
import bellavan.sliderolling.running.platform.y8.local_notification.BootService
import bellavan.sliderolling.running.platform.y8.main.MainActivity
import catalog.CatalogStubServer
import com.adobe.external.App
import com.adobe.external.model.ProductGame
import com.adobe.external.share.AppPreGameBox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import testsupport.offMain

class SplashTest : AppTest() {

    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * The popup is shown asynchronously, so this waits for it before handing back its content
     * view.
     */
    private fun policyPopupOf(splash: SplashActivity): View {
        waitFor { splash.popupWindow?.isShowing == true }
        return splash.popupWindow!!.contentView
    }

    @Test
    fun firstLaunchAppliesTheConfigAndAcceptingThePolicyOpensHome() {
        val splash = splash()
        val popup = policyPopupOf(splash)

        // The start-up requests went out and the remote config defaults were applied.
        val paths = server.requests.map { it.substringBefore('?') }
        assertTrue(paths.containsAll(listOf("/api/games/more_games", "/api/games/related", "/api/games")))
        // The first games-list request must ask for order_by=downloads.
        assertEquals("downloads", CatalogStubServer.parseQuery(server.requests.first { it.startsWith("/api/games?") })["order_by"])
        assertFalse(App.isReview)
        assertEquals(App.infoConfig!!.notification, AppPreGameBox.getInstance().notification)

        popup.findViewById<View>(R.id.ok).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(AppPreGameBox.getInstance().isFirstTimeLaunch)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun policyLinksOpenTheirPageOnlineAndAlertOffline() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        val text = policyPopupOf(splash).findViewById<TextView>(R.id.text_note)
        // The clickable spans are read in text order: three links, index 1 opening the
        // terms-of-use URL and index 2 used offline below.
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(3, links.size)

        links[1].onClick(text)
        val view = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(App.infoConfig!!.urlTermOfUser, view.dataString)
        // Back from the page, the splash still shows its one popup.
        val shown = splash.popupWindow
        // A full stop and restart cycle must keep the very same popup instance rather than create
        // a second one.
        controller.pause().stop().restart().start().resume()
        assertSame(shown, splash.popupWindow)

        setOnline(false)
        links[2].onClick(text)
        // Offline, the link starts nothing and shows the no-internet alert.
        assertNull(nextStarted())
        val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(app.getString(R.string.no_internet), alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun laterLaunchShowsTheMoreGamePopupWhoseCloseOpensHome() {
        AppPreGameBox.getInstance().isFirstTimeLaunch = false
        val splash = splash()
        // Set after the splash is built; the waitFor below covers the popup appearing later.
        App.infoConfig!!.isShowMoreGame = true
        val popup = splash.findViewById<View>(R.id.frame_popup_in_main)
        waitFor { popup.visibility == View.VISIBLE }
        // The popup image must come from the local catalog server.
        assertTrue(App.moreGame!!.imgFull.startsWith(server.baseUrl))
        assertFalse(AppPreGameBox.getInstance().isShowPopupAd)

        popup.findViewById<View>(R.id.bt_close).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun laterLaunchWithoutTheMoreGamePopupGoesThroughTheInterstitialToHome() {
        AppPreGameBox.getInstance().isFirstTimeLaunch = false
        val splash = splash()
        // waitForStarted keeps polling until the interstitial step has passed and MainActivity is
        // started.
        val main = waitForStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.frame_popup_in_main).visibility)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theSplashMovesOnAsSoonAsTheLastLoadAnswersEvenTheMoreGames() {
        AppPreGameBox.getInstance().isFirstTimeLaunch = false
        AppPreGameBox.getInstance().setGameMainExist(false)
        val requests = holdIoWork()
        splash()
        // More games and the tag list go out first; the related games once the bundled game is read.
        waitFor(stepMillis = 1) { requests.size == 3 }
        // Only the later two answers are let through, so every list is filled while the more-games
        // answer at index 0 is still held and the splash must not move on.
        requests[1].run()
        requests[2].run()
        waitFor(stepMillis = 1) { App.listRelatedGames.isNotEmpty() && App.listFeaturedGames.isNotEmpty() && AppPreGameBox.getInstance().gameMainExist }
        assertFalse(App.loadDataInSplash)

        // Releasing the held more-games answer is what lets loadDataInSplash become true.
        requests[0].run()
        waitFor(stepMillis = 1) { App.loadDataInSplash }
    }

    @Test
    fun errorsWithoutAMessageAreShownAndSavesEndingAfterTheSplashClosesAreKept() {
        val splash = splash()
        val presenter = HomePresenter().apply { attachView(splash) }
        // Both consumers get an exception with a null message; the toast then shows the
        // exception's toString.
        ViewErrorConsumer<Throwable>(presenter).accept(NullPointerException())
        GameErrorConsumer<Throwable>(presenter).accept(NullPointerException())
        assertEquals(NullPointerException().toString(), ShadowToast.getTextOfLatestToast())

        // The splash's own save of the bundled game ends first.
        waitFor { AppPreGameBox.getInstance().gameMainExist }
        for (save in listOf(presenter::insertGame, presenter::updateGame)) {
            AppPreGameBox.getInstance().setGameMainExist(false)
            presenter.attachView(splash)
            save(ProductGame().apply { id = 7 })
            presenter.detachView()
            waitFor { AppPreGameBox.getInstance().gameMainExist }
        }
        assertEquals(1, offMain { App.dbGame!!.gameDao().checkIdExists(7) })
    }

    @Test
    fun bootServicePostsTheStoredNotificationTextAndStops() {
        AppPreGameBox.getInstance().notification = "Three new games today"
        // startCommand is given flags 0 and start id 1.
        val service = Robolectric.buildService(BootService::class.java).create().startCommand(0, 1).get()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        // The text is read from the notification's "android.text" extra, where Notification stores
        // its content text.
        assertEquals("Three new games today", posted.extras.getCharSequence("android.text").toString())
        // After posting, the service must have stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
