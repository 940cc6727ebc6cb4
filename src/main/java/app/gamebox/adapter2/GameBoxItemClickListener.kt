/*
 * Passes the row's adapter position, read at click time, and the fetched ProductGame to
 * onItemClickedGameBox.
 */
package app.gamebox.adapter2

import android.view.View

import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.ProductGame

/**
 * Click listener for a loaded game detail item
 */
class GameBoxItemClickListener(
    val holder: FlashGameViewHolder,
    val listener: OnGameBoxItemListener,
    val gameDetail: ProductGame
) : View.OnClickListener {


    override fun onClick(v: View?) {
        listener.onItemClickedGameBox(holder.adapterPosition, gameDetail)
    }

}
