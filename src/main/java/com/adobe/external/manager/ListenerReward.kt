/*
 * The three outcomes of a rewarded ad: earned, cancelled or unavailable.
 */
package com.adobe.external.manager

interface ListenerReward {
    fun onRewardSuccess()
    fun onRewardCancel()
    fun onRewardUnavailable()
}
