/*
 * Covers the timing and retry rules of AdMobManager, the ShowAdmobInter screen and
 * HomePresenter.applyRemoteConfig. The private checkTime is called by reflection and compares the
 * seconds since AppPreGameBox.lastTimeShowInterAd with the KEY_INTERVAL_INTER preference, so tests
 * set both before asking. App.isReview, App.infoConfig, AdsConfig.adsInfo and the preferences are
 * shared across tests, so each test sets the values it checks.
 */
package com.adobe.external.manager

import android.app.Activity
import app.ads.config.AdsConfig
import app.games.home.HomePresenter
import com.adobe.external.App
import com.adobe.external.share.AppPreGameBox
import com.adobe.external.ui.Admob.ShowAdmobInter
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import testsupport.AppTest

/** AdMobManager with the real Mobile Ads SDK, which has no ad to give here. */
class AdMobManagerTest : AppTest() {
    /**
     * Lazy, so the activity is built on first use inside a test rather than when the test class is
     * constructed.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val manager = AdMobManager()

    /**
     * Only numTryLoad varies; with 2 tries the retry test expects three InterstitialAd objects,
     * the first request and one per retry.
     */
    private fun adsInfo(tries: Int) = AdsInfo().apply {
        appId = "ca-app-pub-3940256099942544~3347511713"
        unitIdInter = "ca-app-pub-3940256099942544/1033173712"
        unitIdNative = "ca-app-pub-3940256099942544/2247696110"
        isUseInterstitial = true
        isUseNative = true
        interAdInterval = 60
        numTryLoad = tries
    }

    private fun checkTime(): Boolean =
        AdMobManager::class.java.getDeclaredMethod("checkTime").apply { isAccessible = true }.invoke(manager) as Boolean

    @Test
    fun interstitialWaitsForTheIntervalSinceTheLastAd() {
        val preferences = AppPreGameBox.getInstance()
        preferences.putLong("KEY_INTERVAL_INTER", 60)
        val now = System.currentTimeMillis() / 1000
        preferences.lastTimeShowInterAd = now - 30
        // 30 s into a 60 s interval is too soon; a gap of the full 60 s is enough.
        assertFalse(checkTime())
        preferences.lastTimeShowInterAd = now - 60
        assertTrue(checkTime())
    }

    // The only test that starts the SDK: it keeps its state for the rest of the run.
    @Test
    fun withNoAdsAWaitedInterstitialIsRetriedThenClosedAndNativeFailuresReachTheApp() {
        var closed = 0
        var nativeFailed = 0
        manager.listenerInterAd = object : ListenerInterAd {
            override fun onInterAdOpen() {}
            override fun onInterAdClosed() { closed++ }
        }
        App.listenerNativeAd = object : ListenerNativeAd {
            override fun onNativeAdFailedToLoad() { nativeFailed++ }
        }
        // With removeAd false the preference does not hold ads back.
        AppPreGameBox.getInstance().removeAd = false
        manager.initAdMob(activity, adsInfo(2))
        // Starting the SDK backdates the last ad by one interval, so the first one may show.
        assertTrue(checkTime())

        // Each poll adds the field's current object to the set, so every new interstitial the
        // manager creates is counted once, however many polls see it.
        val field = AdMobManager::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        val requests = LinkedHashSet<InterstitialAd>()
        manager.showInterAds(activity, true)
        waitFor(60, 1000) {
            requests.add(field.get(manager) as InterstitialAd)
            closed > 0 && nativeFailed > 0
        }
        assertEquals(3, requests.size)
        assertEquals(1, closed)
        // No native ad was loaded either, so none is handed out.
        assertEquals(null, manager.getNativeAds())
    }

    @Test
    fun interstitialScreenFinishesWhenNoAdCanShow() {
        // With no loaded interstitial, the screen finishes itself during setup.
        val screen = Robolectric.buildActivity(ShowAdmobInter::class.java).setup().get()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun remoteConfigSetsReviewModeByVersionAndAnEmptyOneIsFetchedAgain() {
        val presenter = HomePresenter()
        // The comma list in testDevice is split into entries and interAdInterval lands in the
        // preference as a Long; versionCode 7999999 turns review on while 8000000 turns it off, so
        // the switch lies between those two.
        presenter.applyRemoteConfig("""{"versionCode":7999999,"testDevice":"a,b","interAdInterval":45,"numTryLoad":1}""", activity)
        assertTrue(App.isReview)
        assertEquals(45L, AppPreGameBox.getInstance().getLong("KEY_INTERVAL_INTER", 0))
        assertEquals(listOf("a", "b"), AdsConfig.adsInfo.testDevice)

        presenter.applyRemoteConfig("""{"versionCode":8000000}""", activity)
        assertFalse(App.isReview)

        // An empty value parses to nothing, so the config is fetched again and its defaults apply.
        presenter.applyRemoteConfig("", activity)
        assertEquals(null, App.infoConfig)
        // The refetch completes asynchronously, so the test waits for infoConfig before checking
        // the defaults.
        waitFor { App.infoConfig != null }
        assertFalse(App.isReview)
        assertEquals("New games are waiting for you!", AppPreGameBox.getInstance().notification)
    }
}
