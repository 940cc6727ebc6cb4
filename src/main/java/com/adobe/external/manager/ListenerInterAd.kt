/*
 * Callbacks for a full-screen ad being shown and then dismissed.
 */
package com.adobe.external.manager

interface ListenerInterAd {
    fun onInterAdOpen()
    fun onInterAdClosed()
}
