/*
 * Holds the single shared AdsInfo for ad setup; init fills defaults on first access, enabling only
 * interstitial and native ads, and applyRemoteConfig later overwrites several fields before ads
 * start.
 */
package app.ads.config

import com.adobe.external.manager.AdsInfo

object AdsConfig {
    val adsInfo = AdsInfo()

    init {
        adsInfo.isUseBanner = false
        adsInfo.isUseInterstitial = true
        adsInfo.isUseReward = false
        adsInfo.isUseNative = true

        adsInfo.appId = "YOUR_ADMOB_APP_ID"
        adsInfo.unitIdBanner = "YOUR_BANNER_UNIT_ID"
        adsInfo.unitIdReward = "YOUR_REWARD_UNIT_ID"
        adsInfo.unitIdInter = "YOUR_INTERSTITIAL_UNIT_ID"
        adsInfo.unitIdNative = "YOUR_NATIVE_UNIT_ID"

        adsInfo.numberOfNativeAds = 3
        adsInfo.isShowUnityFirst = true
        adsInfo.unityGameId = "YOUR_UNITY_GAME_ID"
    }
}
