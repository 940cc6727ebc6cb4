/*
 * Shows a native AdMob ad in a UnifiedNativeAdView row. The init block registers the headline,
 * body, action, icon, rating and price child views with the ad view once per holder. bindAd later
 * writes the ad's fields into those registered views and hides the optional ones, before
 * setNativeAd links the ad to the view.
 */
package app.gamebox.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import bellavan.sliderolling.running.platform.y8.R

 /**
  * Holder native Admob
 */
class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Assigned in init before the asset registration, which reads it.
     */
    var adView: UnifiedNativeAdView

    init {
        this.adView = view.findViewById(R.id.ad_view)

        // Register the view used for each individual asset.
        adView.headlineView = adView.findViewById(R.id.nativeAd_name)
        adView.bodyView = adView.findViewById(R.id.nativeAd_description)
        adView.callToActionView = adView.findViewById(R.id.nativeAd_action)
        adView.iconView = adView.findViewById(R.id.nativeAd_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.priceView = adView.findViewById(R.id.ad_price)
    }

    /**
     * Method bind Native ad to view
     */
    fun bindAd(nativeAd: UnifiedNativeAd, view: UnifiedNativeAdView) {

        (view.headlineView as TextView).text = nativeAd.headline

        (view.bodyView as TextView).text = nativeAd.body
        (view.callToActionView as TextView).text = nativeAd.callToAction

        // The adapter passes this holder's own adView as view, so the views filled here are those
        // registered in init.
        val icon = nativeAd.icon

        // An icon with a missing or empty uri leaves the icon view unchanged.
        when {
            // INVISIBLE keeps the icon's space in the layout, unlike the GONE used for rating and
            // price below.
            icon == null -> view.iconView.visibility = View.INVISIBLE
            icon.uri != null && icon.uri.toString() != "" -> {
                view.iconView.visibility = View.VISIBLE
                // DATA caches the downloaded source on disk, not the transformed result.
                Glide.with(view).load(icon.uri.toString()).placeholder(R.drawable.noimage)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(view.iconView as ImageView)
            }
        }

        // Star rating and price are hidden when the ad has none.
        when (nativeAd.starRating) {
            // Setting VISIBLE in the else branches matters because a recycled holder may still
            // carry GONE from an earlier ad.
            null -> view.starRatingView.visibility = View.GONE
            else -> {
                (view.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
                view.starRatingView.visibility = View.VISIBLE
            }
        }

        when (nativeAd.price) {
            null -> view.priceView.visibility = View.GONE
            else -> {
                view.priceView.visibility = View.VISIBLE
                (view.priceView as TextView).text = nativeAd.price
            }
        }

        // Assign native ad object to the native view.
        view.setNativeAd(nativeAd)

    }
}
