/*
 * Mutable holder of ad identifiers, on/off switches and limits. The unit ids start empty and every
 * format starts switched off, so nothing is enabled until values are assigned; numberOfNativeAds
 * starts at 1.
 */
package com.adobe.external.manager

/**
 * Ad settings: AdsConfig gives the defaults and the remote config overwrites the rules.
 */
class AdsInfo {
    var appId = ""
    var unitIdBanner = ""
    var unitIdInter = ""
    var unitIdNative = ""
    var unitIdReward = ""
    var isUseBanner = false
    var isUseInterstitial = false
    var isUseReward = false
    var isUseNative = false
    var numberOfNativeAds = 1
    var isShowUnityFirst = false
    var unityGameId = ""
    var isUnityTestMode = false
    var interAdInterval = 0L
    var numTryLoad = 0
    var testDevice: List<String> = emptyList()
}
