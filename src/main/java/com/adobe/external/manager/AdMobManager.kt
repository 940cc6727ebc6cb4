/*
 * Loads and shows full-screen and native ads from Google Mobile Ads, with Unity Ads as a second
 * source for interstitials. initAdMob must run first: it stores the context and AdsInfo that every
 * request reads, and it starts the enabled ad types loading. Show calls check a shared minimum gap
 * between full-screen ads, kept as lastTimeShowInterAd in AppPreGameBox; both ad networks and
 * rewarded video update it. Results go back through listenerInterAd and listenerReward, so both
 * must be assigned before any show call or ad event. The is*Requesting flags stop a second request
 * of the same type from starting while one is still running.
 */
package com.adobe.external.manager

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Toast
import com.adobe.external.App
import com.adobe.external.R
import com.adobe.external.share.AppPreGameBox
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import kotlin.random.Random

class AdMobManager {
    private var adInfo: AdsInfo? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Gets onInterAdOpen and onInterAdClosed from AdMob and Unity interstitials; every path that
     * shows no ad still calls onInterAdClosed, so the caller can carry on.
     */
    lateinit var listenerInterAd : ListenerInterAd
    lateinit var listenerReward : ListenerReward
    private lateinit var adLoader: AdLoader
    /**
     * Number of retries already made after failed loads; reset to 0 on success or once numTryLoad
     * retries are used up.
     */
    private var countTryLoadInterAd: Int = 0
    private var countTryLoadReward: Int = 0
    private var rewardedVideoAd: RewardedVideoAd? = null
    /**
     * Set by onRewarded during playback and read when the video closes, to choose between success
     * and cancel.
     */
    private var isRewarded: Boolean = false
    private var mcontext: Context? = null
    private var nativeAds = ArrayList<UnifiedNativeAd>()
    private var isRewardRequesting: Boolean = false
    private var isRewardShowing: Boolean = false
    private var isBannerRequesting: Boolean = false
    private var isBannerLoaded: Boolean = false
    private var isInterAdRequesting: Boolean = false
    private var isNativeAdsRequesting: Boolean = false
    private var adView: AdView? = null
    var isBannerShowing: Boolean = false
    var popupWindow: PopupWindow? = null
    /**
     * True while a caller waits for an interstitial that is still loading; onAdLoaded then shows
     * it, and onAdFailedToLoad falls back to Unity once retries run out.
     */
    var waitShowInter: Boolean = false
    private  var countTryLoadBanner: Int = 0
    private  var waitingRewad: Boolean = false
    /**
     * Last activity passed to showInterAds, kept so a deferred interstitial or Unity fallback can
     * be shown from a load callback.
     */
    var activityUnity: Activity? = null




    /**
     * True once at least the stored interval has passed since the last full-screen ad. Example:
     * now 1000 s, last shown 940 s, interval 60 → 60 >= 60, so an ad may show. With no stored
     * interval the default of 0 always passes.
     */
    private fun checkTime(): Boolean {
        val nowSeconds = System.currentTimeMillis() / 1000
        return (nowSeconds - AppPreGameBox.instance.lastTimeShowInterAd >= AppPreGameBox.instance.getLong(
            "KEY_INTERVAL_INTER",0))
    }

    private fun loadRewardedVideoAd() {
        rewardedVideoAd?.loadAd(adInfo?.unitIdReward, getAdRequest())
    }


    /**
     * Loads a batch of numberOfNativeAds native ads into nativeAds, replacing any earlier batch.
     */
    private fun requestNative() {
        if (isNativeAdsRequesting || mcontext == null || AppPreGameBox.instance.removeAd) {
            return
        }
        isNativeAdsRequesting = true

        // The old batch is dropped before the new one arrives, so the getters return null until
        // the first new ad is delivered.
        if (nativeAds.size > 0) {
            nativeAds.clear()
        }
        val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .build()

        val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .setReturnUrlsForImageAssets(true)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .build()

        adLoader = mcontext?.let {
            AdLoader.Builder(it, adInfo?.unitIdNative).forUnifiedNativeAd {
                nativeAds.add(it)
                App.listenerNativeAd?.onNativeAdSuccess()
                // The loader delivers ads one at a time; the request counts as finished only when
                // the last ad of the batch has come in.
                if (!adLoader.isLoading) {
                    isNativeAdsRequesting = false

                }
            }.withAdListener(object : AdListener() {

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    isNativeAdsRequesting = false
                    App.listenerNativeAd?.onNativeAdFailedToLoad()
                }

                /**
                 * Called when an ad is loaded successfully.
                 */
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    App.listenerNativeAd?.onNativeAdSuccess()

                }
            })
                    .withNativeAdOptions(adOptions)
                    .build()
        }!!
        adLoader.loadAds(getAdRequest(), adInfo!!.numberOfNativeAds)
    }


    /**
     * Loads a rewarded video. When waitingRewad is true the video is shown as soon as it loads, or
     * the user is told it is unavailable after all retries fail.
     */
    fun requestReward(waitingRewad: Boolean = false) {
        if (isRewardRequesting || isRewardShowing || AppPreGameBox.instance.removeAd) {
            return
        }
        if (mcontext == null) {
            return
        }
        isRewarded = false
        isRewardRequesting = true
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mcontext)
        rewardedVideoAd!!.rewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onRewardedVideoAdOpened() {
            }

            override fun onRewardedVideoCompleted() {
            }

            override fun onRewardedVideoStarted() {
            }

            override fun onRewarded(rewardItem: RewardItem) {
                isRewarded = true
            }

            override fun onRewardedVideoAdClosed() {
                // A rewarded video also resets the interstitial gap, so an interstitial cannot
                // follow straight after it.
                AppPreGameBox.instance.lastTimeShowInterAd = System.currentTimeMillis() / 1000
                isRewardShowing = false
                if (isRewarded) {
                    listenerReward.onRewardSuccess()
                } else {
                    listenerReward.onRewardCancel()
                }
                // Preloads the next video without auto-show, because the default argument is
                // false.
                requestReward()
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                isRewardRequesting = false
                // numTryLoad counts retries, so a value of 2 allows three load attempts in all;
                // the waiting flag is passed on so auto-show survives the retries.
                if (countTryLoadReward < adInfo!!.numTryLoad) {
                    countTryLoadReward++
                    requestReward(waitingRewad)
                } else {
                    countTryLoadReward = 0
                    if (waitingRewad) {
                        Toast.makeText(App.context!!, "Video Ads are unavailable at the moment", Toast.LENGTH_SHORT).show()
                        listenerReward.onRewardUnavailable()
                    }
                }
            }

            override fun onRewardedVideoAdLoaded() {
                isRewardRequesting = false
                countTryLoadReward = 0
                if (waitingRewad) {
                    showReward()
                }
            }

            override fun onRewardedVideoAdLeftApplication() {
                TODO("not implemented")
            }
        }

        loadRewardedVideoAd()
    }



    /**
     * Shows the AdMob interstitial if it is loaded and the gap has passed; otherwise it falls back
     * to Unity or reports closed. With waitShowInter true and no loaded ad, the ad is shown later
     * from onAdLoaded instead.
     */
    private fun showInterstitialAdMob(activity: Activity?, waitShowInter: Boolean = false) {
        if (interstitialAd == null) {
            if (UnityAds.isReady()) {
                showUnityAds(activity)
            } else {
                listenerInterAd.onInterAdClosed()
            }
            return
        }
        this.waitShowInter = waitShowInter
        if (interstitialAd!!.isLoaded) {
            if (checkTime()) {
                this.waitShowInter = false
                interstitialAd!!.show()
                AppPreGameBox.instance.lastTimeShowInterAd = System.currentTimeMillis() / 1000
            } else {
                // When the gap has not passed, the loaded ad is kept for a later call and the
                // caller is told at once that the ad has closed.
                this.waitShowInter = false
                listenerInterAd.onInterAdClosed()

            }
        } else {
            // A waiting caller gets no fallback yet; onAdLoaded or the final onAdFailedToLoad
            // settles it.
            if (!waitShowInter) {
                if (UnityAds.isReady()) {
                    showUnityAds(activity)
                } else {
                    listenerInterAd.onInterAdClosed()
                }
            }
            requestInterstitial()
        }
    }

    /**
     * Unity ads follow the same gap rule as AdMob and also record the show time.
     */
    private fun showUnityAds(activity: Activity?) {
        if (checkTime()) {
            UnityAds.show(activity)
            AppPreGameBox.instance.lastTimeShowInterAd = System.currentTimeMillis() / 1000
        } else {
            listenerInterAd.onInterAdClosed()
        }
    }



    /**
     * Also starts an interstitial load when the current one is not ready, so a later call may
     * succeed.
     */
    fun canShowInter() : Boolean{
        if (interstitialAd != null) {
            if (!interstitialAd!!.isLoaded) {
                requestInterstitial()
            }
        }

        // && binds tighter than ||: true if AdMob is loaded and the gap has passed, or Unity is
        // ready and the gap has passed.
        return ((interstitialAd != null && checkTime()
                && interstitialAd!!.isLoaded) || UnityAds.isReady() && checkTime())
    }


    /**
     * Every request registers the test device IDs listed in AdsInfo, if there are any.
     */
    fun getAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        adInfo?.testDevice?.let { list ->
            for (deviceId in list) {
                builder.addTestDevice(deviceId)
            }
        }
        return builder.build()
    }


    /**
     * Picks one ad at random; nextInt excludes the upper bound, so the index is in 0..size-1.
     */
    fun getFullNativeAdsRandom(): UnifiedNativeAd? {
        if (nativeAds.size <= 0) {
            requestNative()
            return null
        }
        return nativeAds.get(Random.nextInt(0, nativeAds.size))
    }

    /**
     * Returns the first ad that has an icon URI. If none has one, it starts a new batch, which
     * clears the current list.
     */
    fun getNativeAds(): UnifiedNativeAd? {
        if (nativeAds.size <= 0) {
            requestNative()
            return null
        }
        var ad: UnifiedNativeAd? = null
        for (i in nativeAds.indices) {
            if (nativeAds[i].icon?.uri != null) {
                ad = nativeAds[i]
                break
            }
        }
        if (ad == null) {
            requestNative()
        }
        return ad
    }

    /**
     * Stores the configuration and starts loading each ad type that AdsInfo enables, unless ads
     * have been removed.
     */
    fun initAdMob(mcontext: Context, adInfo: AdsInfo) {
        this.adInfo = adInfo
        this.mcontext = mcontext
        if (this.adInfo?.appId != "") {
            MobileAds.initialize(mcontext)
            if (adInfo.isUseInterstitial && !AppPreGameBox.instance.removeAd) {
                requestInterstitial()
                // Moves the last show time back by interAdInterval seconds. Example: now 5000,
                // interval 30 → 4970, so the first interstitial can show at once when the stored
                // interval is no more than 30.
                AppPreGameBox.instance.lastTimeShowInterAd = System.currentTimeMillis() / 1000 - adInfo.interAdInterval
            }
            if (adInfo.isUseReward && !AppPreGameBox.instance.removeAd) {
                requestReward()
            }
            if (adInfo.isUseNative && !AppPreGameBox.instance.removeAd) {
                requestNative()
            }

        }
    }

    /**
     * Maps Unity ad start and finish onto listenerInterAd. It reads adInfo, so initAdMob must have
     * run before it.
     */
    fun initUnityAds(activity: Activity) {
        val listener =  object : IUnityAdsListener {
            override fun onUnityAdsReady(placementId: String) {

            }

            override fun onUnityAdsStart(placementId: String) {
                listenerInterAd.onInterAdOpen()
            }

            override fun onUnityAdsFinish(placementId: String, finishState: UnityAds.FinishState) {
                listenerInterAd.onInterAdClosed()
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
            }

            override fun onUnityAdsError(unityAdsError: UnityAds.UnityAdsError, message: String) {

            }
        }
        UnityAds.initialize(activity,adInfo?.unityGameId, adInfo!!.isUnityTestMode)
        UnityAds.addListener(listener)
    }







    fun isIntertitialLoaded() :Boolean {
      if (interstitialAd!!.isLoaded){
          return true
      }else{
          return false
      }
    }

    /**
     * When no video is loaded, this also starts a new request so that a later check can succeed.
     */
    fun isRewardLoaded() : Boolean {
        if (rewardedVideoAd!!.isLoaded) {
            return true
        } else {
            requestReward()
            return false
        }
    }



    /**
     * Creates a fresh InterstitialAd and loads it, retrying up to numTryLoad times after failures.
     */
    fun requestInterstitial() {
        if (isInterAdRequesting || mcontext == null || AppPreGameBox.instance.removeAd) {
            return
        }
        isInterAdRequesting = true
        interstitialAd = InterstitialAd(mcontext!!)
        interstitialAd = InterstitialAd(mcontext!!)
        interstitialAd!!.setAdUnitId(adInfo?.unitIdInter)

        interstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                isInterAdRequesting = false
                if (countTryLoadInterAd < adInfo!!.numTryLoad) {
                    countTryLoadInterAd++
                    requestInterstitial()
                } else {
                    countTryLoadInterAd = 0
                    if (waitShowInter) {

                        if (UnityAds.isReady()) {
                            showUnityAds(activityUnity)
                        } else {
                            listenerInterAd.onInterAdClosed()
                        }
                    }
                    waitShowInter = false
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                isInterAdRequesting = false
                countTryLoadInterAd = 0
                // Completes a deferred show from showInterstitialAdMob, using the stored activity;
                // false stops it from waiting again.
                if (waitShowInter) {
                    showInterstitialAdMob(activityUnity, false)
                }
            }

            override fun onAdOpened() {
                super.onAdOpened()
                listenerInterAd.onInterAdOpen()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                listenerInterAd.onInterAdClosed()
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
                // Preloads the next interstitial as soon as this one closes.
                requestInterstitial()
            }
        })
        interstitialAd!!.loadAd(getAdRequest())
    }

    /**
     * Keeps the activity for deferred shows, then tries Unity first or AdMob first depending on
     * isShowUnityFirst. Without a configuration it reports closed at once.
     */
    fun showInterAds(activity: Activity, isForceShow :Boolean =false) {
        activityUnity = activity
        if (adInfo == null) {
            listenerInterAd.onInterAdClosed()
            return
        }

        if (adInfo!!.isShowUnityFirst) {
            if (UnityAds.isReady()) {
                showUnityAds(activity)
            } else {
                showInterstitialAdMob(activity, isForceShow)
            }
        } else {
            showInterstitialAdMob(activity,isForceShow)
        }
    }
    /**
     * Shows a full-screen, focusable overlay from activity_showinter_popup; it is dismissed when
     * an AdMob interstitial closes or a Unity ad finishes.
     */
    fun showPopup(context: Context, view: View) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = layoutInflater.inflate(R.layout.activity_showinter_popup, null)
        popupWindow = PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        popupWindow!!.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * Plays the loaded rewarded video. Otherwise it requests one with auto-show on, which has no
     * effect while a request or showing is already in progress.
     */
    fun showReward() {
        if (rewardedVideoAd == null) {
            return
        }
        if (rewardedVideoAd!!.isLoaded) {
            isRewardShowing = true
            rewardedVideoAd!!.show()
            if (!isBannerShowing) {
                adView?.visibility = View.VISIBLE
                adView?.resume()
            }
        } else {
            requestReward(true)
        }
    }


    fun callNativeAd() {

    }


}
