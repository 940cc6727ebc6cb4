/*
 * Looks up the game name text view and thumbnail image view once per item_game_box_detail row, so
 * the adapter can bind them without repeated lookups.
 */
package app.gamebox.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.view.GameBoxTextView


class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var txtNameGame = itemView.findViewById<GameBoxTextView>(R.id.txt_name_game)
    var thumbnail = itemView.findViewById<ImageView>(R.id.img_game_thumb)
}
