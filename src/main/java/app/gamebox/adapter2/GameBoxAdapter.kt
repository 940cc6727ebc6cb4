/*
 * Lists game box rows in a RecyclerView, where each position pairs a view type in viewTypes with
 * an item in items, both filled by the caller. onCreateViewHolder inflates a layout and holder for
 * each type, and onBindViewHolder fills that holder. The flash box loads a banner and forwards
 * clicks to flashGameBoxListener, and native ads go to NativeAdViewHolder. Detail rows carry only
 * a game id, fetch the game over the network and hand the result to GameDetailObserver on the main
 * thread. Every other type binds a ProductGame through GameBoxViewHolder.
 */
package app.gamebox.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.adobe.external.App
import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.ProductGame
import com.adobe.external.network.RetrofitClient
import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.callback.Callback
import app.gamebox.viewholder.GameBoxViewHolder
import app.gamebox.viewholder.NativeAdViewHolder

import bellavan.sliderolling.running.platform.y8.R

/**
 * RecyclerView Adapter for main Game box list
 */
class GameBoxAdapter(
    var gameBoxListener: OnGameBoxItemListener,
    var flashGameBoxListener: Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types per row. getFlashViewType() and getGameBoxViewType() return 2 and 3, so they
     * never clash with VIEW_TYPE_DETAIL or VIEW_TYPE_NATIVE_AD.
     */
    companion object {
        const val VIEW_TYPE_DETAIL = 0
        const val VIEW_TYPE_NATIVE_AD = 1
        fun getFlashViewType() = 2
        fun getGameBoxViewType() = 3
    }

    /**
     * items and viewTypes are parallel: each position needs an entry in both. The items entry must
     * match the type: Int for VIEW_TYPE_DETAIL, UnifiedNativeAd for VIEW_TYPE_NATIVE_AD, ProductGame
     * for any other non-flash type. Otherwise the casts in onBindViewHolder throw.
     */
    var items = ArrayList<Any>()
    var viewTypes = ArrayList<Int>()

    /**
     * The count comes from viewTypes alone, so items must be at least as long for every non-flash
     * row, or the read in onBindViewHolder throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int {
        return viewTypes.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypes[position]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewType = getItemViewType(position)
        if (viewType == getFlashViewType()) {
            val viewHolder: FlashGameViewHolder = holder as FlashGameViewHolder
            // A new listener is set on every bind, and the flash row never reads items, so its
            // entry there may be anything.
            viewHolder.itemView.setOnClickListener(FlashGameBoxClickListener(flashGameBoxListener))
            // With no infoConfig nothing is loaded, and a recycled thumbnail keeps its last image.
            if (App.infoConfig != null) {
                Glide.with(viewHolder.itemView).load(App.moreGame?.imgBanner)
                    .placeholder(R.drawable.flash_game_box).centerCrop().into(viewHolder.thumbnail)
            }
        } else if (viewType == VIEW_TYPE_NATIVE_AD) {
            val nativeAd: UnifiedNativeAd =
                items[position] as UnifiedNativeAd // This one will be a native ad view
            val viewHolder: NativeAdViewHolder = holder as NativeAdViewHolder
            viewHolder.bindAd(nativeAd, viewHolder.adView)
        } else if (viewType == VIEW_TYPE_DETAIL) {
            val gameId = items[position] as Int
            val viewHolder: FlashGameViewHolder = holder as FlashGameViewHolder
            // A client is built and a request started on every bind. The call runs on the io
            // scheduler and is observed on the main thread because the observer writes to views,
            // and its onSubscribe disposes the holder's earlier request. If build or apiClient
            // yields null, no request starts and the row keeps what it showed.
            RetrofitClient.Builder(viewHolder.itemView.context, "").build("arcade-catalog.example")
                ?.apiClient
                ?.getGameById(gameId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(GameDetailObserver(viewHolder, gameBoxListener))

        } else {
            // Reached by getGameBoxViewType(), 3, and by any type not listed above.
            val game: ProductGame = items[position] as ProductGame
            val viewHolder: GameBoxViewHolder = holder as GameBoxViewHolder
            viewHolder.bind(game, gameBoxListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == getFlashViewType() -> {
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_flash_games_box, parent, false)
                FlashGameViewHolder(v)
            }
            viewType == VIEW_TYPE_NATIVE_AD -> {
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_native_ad_version2, parent, false)
                NativeAdViewHolder(v)
            }
            // Detail rows share item_game_box_detail with the fallback but get a
            // FlashGameViewHolder, whose request field GameDetailObserver needs; both holders look
            // up the same two view ids.
            viewType == VIEW_TYPE_DETAIL -> {
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_game_box_detail, parent, false)
                FlashGameViewHolder(v)
            }
            else -> {
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_game_box_detail, parent, false)
                GameBoxViewHolder(v)
            }

        }
    }

}
