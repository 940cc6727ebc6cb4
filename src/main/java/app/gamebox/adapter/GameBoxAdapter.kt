/*
 * Shows a list of games in a RecyclerView, with at most one native ad row spliced in. updateList
 * diffs the old list against the incoming one, may insert an ad slot into the incoming list, then
 * replaces the backing list. getItemViewType uses adInserted and adPosition to mark that one row
 * as an ad, and onCreateViewHolder and onBindViewHolder inflate and fill the matching holder.
 * clearList resets the list and the ad flag so a later update can insert a slot again.
 */
package app.gamebox.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.adobe.external.App
import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.ProductGame
import com.adobe.external.share.AppPreGameBox
import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import bellavan.sliderolling.running.platform.y8.R

class GameBoxAdapter(
    private val onGameBoxItemListener: OnGameBoxItemListener,
    private var spanCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val games: ArrayList<ProductGame> = arrayListOf()
    /**
     * View-type ids for getItemViewType; onCreateViewHolder compares only against viewTypeGame, so
     * any other value becomes an ad row.
     */
    private val viewTypeGame = 2
    private val viewTypeAd = 3
    /**
     * True from the update that inserts the ad slot until clearList is called.
     */
    var adInserted = false
    /**
     * Index of the ad row in games; the initial 3 is overwritten whenever a slot is inserted.
     */
    private var adPosition = 3
    /**
     * The native ad is cached across updates and bound to the single ad row.
     */
    private var nativeAd: UnifiedNativeAd? = null

    fun updateList(list: ArrayList<ProductGame>) {
        // The diff runs now, before the ad slot is added to list, so it compares the old games
        // with the incoming list as it was received.
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(DiffCallback(games, list))


        if (nativeAd == null) {
            // Fetched only while nothing is cached; if this yields null, no slot is inserted on
            // this update.
            nativeAd = App.admobManager.getNativeAds()
        }
        // Insert one ad slot near the top, duplicating the preceding entry to hold its place
        if (!adInserted && nativeAd != null && list.size > 1 && !AppPreGameBox.getInstance().removeAd) {
            // Set once, so later updates never add a second slot until clearList resets it.
            adInserted = true
            // Worked examples: a 10-item list gives adPosition 4, so list[3] is copied to index 4
            // and the size becomes 11. A 2-item list gives adPosition 2, so list[1] is appended
            // and the size becomes 3. The copied entry is never drawn, because that position binds
            // as an ad. The caller's list object is changed in place.
            adPosition = if (list.size > 3) 4 else list.size
            list.add(adPosition, list[adPosition - 1])
        }

        // games is replaced wholesale with the incoming list, ad slot included.
        games.clear()
        games.addAll(list)
        notifyDataSetChanged()
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return games.size
    }


    override fun getItemViewType(position: Int): Int {
        // Only one position can be an ad, and adPosition counts only while adInserted is true.
        return if (adInserted && position == adPosition) viewTypeAd else viewTypeGame
    }


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (getItemViewType(position) == viewTypeGame) {
            // games[position] is a real game here, because the ad position reports viewTypeAd.
            val product: ProductGame = games[position]

            val gameViewHolder = holder as GameViewHolder
            // A new listener is made on each bind and captures this product, so a recycled holder
            // reports the game currently bound to it.
            gameViewHolder.itemView.setOnClickListener(
                ItemClickListener(
                    gameViewHolder,
                    onGameBoxItemListener,
                    product
                )
            )

            // The noimage drawable shows until the thumbnail finishes loading.
            Glide.with(gameViewHolder.itemView)
                .load(product.thumbnail)
                .placeholder(R.drawable.noimage)
                .centerCrop()
                .into(gameViewHolder.thumbnail)

            gameViewHolder.txtNameGame.setText(product.name)
        } else {
            // adInserted is set only while nativeAd is non-null, which is what ad!! relies on.
            if (adInserted) {
                val ad = nativeAd
                val nativeAdViewHolder = holder as NativeAdViewHolder
                val adView: UnifiedNativeAdView = nativeAdViewHolder.adView

                (adView.headlineView as TextView).setText(ad!!.headline)
                (adView.callToActionView as TextView).setText(ad.callToAction)

                val icon: NativeAd.Image? = ad.icon
                // Glide loads the icon only when it has a non-empty uri. Otherwise its drawable,
                // or null when there is no icon, is set directly. Both branches leave the icon
                // view visible.
                if (null != icon && icon.uri != null && icon.uri.toString() != "") {
                    adView.iconView.setVisibility(View.VISIBLE)
                    Glide.with(adView)
                        .load(icon.uri)
                        .placeholder(R.drawable.noimage).centerCrop().into(adView.iconView as ImageView)
                } else {
                    adView.iconView.setVisibility(View.VISIBLE)
                    (adView.iconView as ImageView).setImageDrawable(icon?.drawable)
                }

                // The ad object is bound to its view last, after the headline, call-to-action and
                // icon views are filled.
                adView.setNativeAd(ad)
            }

        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than viewTypeGame gets an ad holder inflated from native_ad_11.
        return if (viewType == viewTypeGame) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_game_box_detail, parent, false)
            GameViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.native_ad_11, parent, false)
            NativeAdViewHolder(view)
        }

    }

    /**
     * Resetting adInserted lets the next updateList insert a fresh ad slot, while the cached
     * nativeAd is kept.
     */
    fun clearList() {
        games.clear()
        adInserted = false
        notifyDataSetChanged()
    }

    /**
     * Two entries count as the same item when their ids match, and as unchanged when ProductGame
     * equality holds.
     */
    inner class DiffCallback(
        private val oldList: ArrayList<ProductGame>,
        private val newList: ArrayList<ProductGame>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            // A matching id lets DiffUtil treat a row as moved rather than removed and re-added.
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }
    }


}
