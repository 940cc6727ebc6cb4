/*
 * Shows one game row's thumbnail and name from a ProductGame the adapter supplies directly, with
 * both views found once at construction.
 */
package app.gamebox.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.ProductGame
import com.adobe.external.view.GameBoxTextView
import com.bumptech.glide.Glide



/**
 * Holder game detail
 */
class GameBoxViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var thumbnail: ImageView = view.findViewById(R.id.img_game_thumb)
    var nameView: GameBoxTextView = view.findViewById(R.id.txt_name_game)

    /**
     * Every bind replaces the click listener and the Glide target, so a recycled holder drops the
     * previous game.
     */
    fun bind(gameDetail: ProductGame, listener: OnGameBoxItemListener) {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Read at click time, so it follows moves since binding; it is NO_POSITION, -1,
                // once the row is removed.
                listener.onItemClickedGameBox(adapterPosition, gameDetail)
            }
        })

        Glide.with(itemView).load(gameDetail.thumbnail).placeholder(R.drawable.noimage).centerCrop()
            .into(thumbnail)
        nameView.text = gameDetail.name

    }
}
