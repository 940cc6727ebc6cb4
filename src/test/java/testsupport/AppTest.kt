/*
 * Base class for app-level tests. Before each test it starts a catalog server on a free port and
 * resets App's static fields, and after each test it stops the server and undoes the base-URL and
 * io-scheduler overrides. Its helpers drive the main looper until a condition holds, take started
 * activities off Robolectric's queue and launch them, inject native ads and connectivity state,
 * and run the splash-to-home path. holdIoWork must be called before the code under test schedules
 * its io work, because only work scheduled after that call is held.
 */
package testsupport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import app.ads.config.AdsConfig
import bellavan.sliderolling.running.platform.y8.main.MainActivity
import bellavan.sliderolling.running.platform.y8.splash.SplashActivity
import catalog.CatalogStubServer
import com.adobe.external.App
import com.adobe.external.manager.AdMobManager
import com.adobe.external.network.RetrofitClient
import com.adobe.external.share.AppPreGameBox
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Each test starts like a new process of the app: the catalog stand-in on 127.0.0.1 with the API
 * base URL pointing at it, and App's shared state as App.onCreate leaves it. The ad app id is
 * cleared so that AdMobManager skips the Mobile Ads SDK, which only fails after a long wait here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: CatalogStubServer
    /**
     * Casts Robolectric's application to App, so the test manifest must name App as the
     * application class or this cast throws.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startProcess() {
        // Port 0 lets the OS choose a free port, so the real port is only known through
        // server.baseUrl after start.
        server = CatalogStubServer.start(0)
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.baseUrl)
        App.isReview = true
        App.infoConfig = null
        App.moreGame = null
        App.loadDataInSplash = false
        App.listRelatedGames = ArrayList()
        App.listFeaturedGames = ArrayList()
        App.isShowRate = false
        App.gameID = 0
        App.listenerNativeAd = null
        // A fresh manager drops any native ads that an earlier test added through loadNativeAd.
        App.admobManager = AdMobManager()
        AdsConfig.adsInfo.appId = ""
        // Nor do the grids' native ad requests: the SDK would keep them pending into later tests.
        AppPreGameBox.getInstance().removeAd = true
        // A home screen left started by an earlier test is not running in this process.
        MainActivity::class.java.getDeclaredField("isForeground").apply { isAccessible = true }.setBoolean(null, false)
    }

    @After
    fun stopProcess() {
        server.stop()
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY)
        // Removes the holdIoWork hook so later tests get the real io scheduler. Runnables still in
        // a held list are never run.
        RxJavaPlugins.setIoSchedulerHandler(null)
    }

    /** From now on, work given to Schedulers.io(), such as each catalog request, waits in the list until the test runs it. */
    fun holdIoWork(): MutableList<Runnable> {
        // A synchronized list, because work can be scheduled from threads other than the test
        // thread while the test reads the list.
        val held = java.util.Collections.synchronizedList(ArrayList<Runnable>())
        // The executor only stores each runnable. Nothing runs until the test calls run() on list
        // items, in whatever order it chooses.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { held.add(it) } }
        return held
    }

    /** Adds a native ad with an icon to those AdMobManager holds, as the Mobile Ads SDK would on a load. */
    fun loadNativeAd(): UnifiedNativeAd {
        val icon = mock(NativeAd.Image::class.java)
        // The icon URI points at the catalog server, whose /files/ route answers any .png path
        // with a generated image, so loading the icon succeeds.
        `when`(icon.uri).thenReturn(Uri.parse(server.baseUrl + "files/ad.png"))
        val ad = mock(UnifiedNativeAd::class.java)
        `when`(ad.icon).thenReturn(icon)
        `when`(ad.headline).thenReturn("An ad")
        @Suppress("UNCHECKED_CAST")
        (AdMobManager::class.java.getDeclaredField("nativeAds").apply { isAccessible = true }.get(App.admobManager) as ArrayList<UnifiedNativeAd>).add(ad)
        return ad
    }

    /** Runs the main looper, moving its clock on by [stepMillis] a turn, until [done] holds; background work runs meanwhile. */
    fun waitFor(seconds: Long = 20, stepMillis: Long = 100, done: () -> Boolean) {
        // The deadline uses the wall clock because idleFor only moves the looper's clock. At
        // stepMillis 100, a callback posted 2 s ahead runs after about 20 turns.
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            // done is checked before the looper runs, so a condition that already holds returns at
            // once. Past the deadline, check throws IllegalStateException with this message.
            check(System.currentTimeMillis() < end) { "condition not reached in $seconds s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
            // The short real sleep gives the server threads and io threads time to post their
            // results to the main looper.
            Thread.sleep(5)
        }
    }

    /**
     * Takes the oldest activity start that Robolectric recorded. Each intent is returned once,
     * then null once the queue is empty.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun waitForStarted(seconds: Long = 20): Intent {
        var intent: Intent? = null
        // The intent is taken off the queue inside the condition, so it is kept in intent rather
        // than lost.
        waitFor(seconds) { intent = nextStarted(); intent != null }
        return intent!!
    }

    /** Starts the activity that [intent] names, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()

    /** Offline, the catalog is out of reach too. */
    fun setOnline(online: Boolean) {
        // While offline, the base URL no longer names this test's server, so catalog requests do
        // not reach it.
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, if (online) server.baseUrl else "http://127.0.0.1:9/")
        val info = if (online) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        ) else null
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(info)
    }

    /** The app's start for a returning user: the splash, then the home screen it opens. */
    fun launchHome(): MainActivity = startHome().get()

    fun startHome(): ActivityController<MainActivity> {
        AppPreGameBox.getInstance().isFirstTimeLaunch = false
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Takes whatever activity start comes first. If the splash starts anything but
        // MainActivity, get() on the returned controller fails with a ClassCastException.
        val home = launch<MainActivity>(waitForStarted())
        // Runs the tasks the home screen posted during setup, so the caller sees its state after
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }
}

/** Runs [block] on a worker thread, as Room requires for its queries, and returns its result. */
fun <T> offMain(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()
