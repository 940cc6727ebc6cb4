package app.gamebox.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.external.view.GameBoxTextView

import app.ViewIds

/**
 * Child views are looked up once per holder, not on every bind.
 */
class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var txtNameGame = itemView.findViewById<GameBoxTextView>(ViewIds.txt_name_game)
    var thumbnail = itemView.findViewById<ImageView>(ViewIds.img_game_thumb)
}
