/*
 * Handles taps on a game row. If the row's close icon is showing, the tap only hides it. Otherwise
 * the row's adapter position and game go to the listener.
 */
package app.gamebox.adapter

import android.view.View
import android.widget.ImageView

import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.ProductGame


class ItemClickListener(
    private val holder: GameViewHolder,
    private val listener: OnGameBoxItemListener,
    private val game: ProductGame
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val closeIcon =
            holder.itemView.findViewById<ImageView>(R.id.ivClose)
        if (closeIcon.visibility == View.VISIBLE) {
            holder.itemView.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
        } else {
            // adapterPosition is read at click time, so it reflects moves since binding, and it
            // can be RecyclerView.NO_POSITION while the row is being removed.
            listener.onItemClickedGameBox(
                holder.adapterPosition,
                game
            )
        }
    }

}
