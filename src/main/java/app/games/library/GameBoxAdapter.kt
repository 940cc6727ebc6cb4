/*
 * Shows a mixed list of game products, native ads and promotional game box tiles, taking each
 * row's kind from a parallel list of type codes. setItems replaces both lists together and redraws
 * the whole list. getItemViewType reads the code at a position, onCreateViewHolder inflates the
 * layout for that code, and onBindViewHolder casts the item at the same index to the matching
 * model. Product rows report to gameBoxListener, while promotional tiles report through
 * flashGameBoxListener.
 */
package app.games.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.Callback
import app.gamebox.viewholder.AdClickListener
import app.gamebox.viewholder.GameBoxViewHolder
import app.gamebox.viewholder.NativeAdViewHolder
import com.adobe.external.App
import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.ProductGame
import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd
import bellavan.sliderolling.running.platform.y8.R

class GameBoxAdapter(
    private var gameBoxListener: OnGameBoxItemListener,
    private var flashGameBoxListener: Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * items and itemTypes are read by the same index, so the entry at i must match the code at i,
     * e.g. a UnifiedNativeAd next to adViewType (1), or the casts in onBindViewHolder throw
     * ClassCastException.
     */
    val items = ArrayList<Any>()
    val itemTypes = ArrayList<Int>()
    var isLoadingMore = false

    /**
     * Only 1 and 2 have their own branches; 0 and any other code fall to the product-row branches.
     */
    companion object {
        val productViewType = 0
        val adViewType = 1
        val gameBoxViewType = 2
    }

    fun setItems(arrayListItem: ArrayList<out Any>, arrayListTypeItem: ArrayList<Int>) {
        items.clear()
        itemTypes.clear()
        items.addAll(arrayListItem)
        itemTypes.addAll(arrayListTypeItem)
        notifyDataSetChanged()
    }

    /**
     * The count comes from itemTypes, so items must hold at least as many entries or binding runs
     * past its end.
     */
    override fun getItemCount() = itemTypes.size

    override fun getItemViewType(position: Int): Int {
        return itemTypes[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            gameBoxViewType -> (holder as GameBoxViewHolder).run {
                // A tile click goes through AdClickListener to flashGameBoxListener, never to
                // gameBoxListener.
                itemView.setOnClickListener(AdClickListener(flashGameBoxListener))
                // Banner image is loaded only when a remote config is present
                if (App.infoConfig != null) {
                    // The flash_game_box drawable shows while the banner loads, and the image is
                    // center-cropped into thumbnail.
                    Glide.with(itemView).load(
                        App.moreGame?.imgBanner
                    ).placeholder(R.drawable.flash_game_box).centerCrop().into(thumbnail)
                }
            }
            adViewType -> (holder as NativeAdViewHolder).run {
                val nativeAd = items[position] as UnifiedNativeAd
                bindAd(nativeAd, adView)
            }
            else -> {
                (holder as GameBoxViewHolder).bind(items[position] as ProductGame, gameBoxListener)
            }
        }
    }

    /**
     * Tiles and product rows both use GameBoxViewHolder but inflate different layouts, and
     * RecyclerView reuses a holder only for rows of its own view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        gameBoxViewType -> LayoutInflater.from(parent.context)
            .inflate(R.layout.item_flash_games_box, parent, false)
            .run(::GameBoxViewHolder)
        adViewType -> LayoutInflater.from(parent.context)
            .inflate(R.layout.item_native_ad_version2, parent, false)
            .run(::NativeAdViewHolder)
        else -> LayoutInflater.from(parent.context)
            .inflate(R.layout.item_game_box_detail, parent, false)
            .run(::GameBoxViewHolder)
    }
}
