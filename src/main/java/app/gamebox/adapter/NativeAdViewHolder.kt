/*
 * Finds the native ad container in an ad row and registers its headline, call-to-action and icon
 * child views with it. The adapter then fills exactly those registered views from the ad.
 */
package app.gamebox.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAdView

import bellavan.sliderolling.running.platform.y8.R

class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var adView: UnifiedNativeAdView

    init {
        adView = itemView.findViewById(R.id.ad_view)
        adView.setHeadlineView(adView.findViewById<View>(R.id.ad_headline))
        adView.setCallToActionView(adView.findViewById<View>(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById<View>(R.id.ad_icon))
    }
}
