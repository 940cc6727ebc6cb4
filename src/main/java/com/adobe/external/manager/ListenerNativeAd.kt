/*
 * Callbacks for a native ad load; success has an empty default, and failure must be implemented.
 */
package com.adobe.external.manager

interface ListenerNativeAd {
    fun onNativeAdSuccess() {}
    fun onNativeAdFailedToLoad()
}
