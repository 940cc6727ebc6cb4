/*
 * Implements ListenerInterAd with empty callbacks, so interstitial open and close events are
 * ignored.
 */
package bellavan.sliderolling.running.platform.y8.splash

import com.adobe.external.manager.ListenerInterAd

class EmptyInterAdListener : ListenerInterAd {
    override fun onInterAdOpen() {

    }

    override fun onInterAdClosed() {

    }
}
