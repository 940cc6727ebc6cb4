package app.gamebox.adapter2

import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.GameModel
import com.adobe.external.model.ProductGame

import g.b.l_2

import bellavan.sliderolling.running.platform.y8.R

/**
 * Observer for receive game detail data then show on the screen/view
 */
class GameDetailObserver(val holder: FlashGameViewHolder, val listener: OnGameBoxItemListener) :
    l_2<Any> {

    /**
     * The response must be a GameModel, or the cast throws. The click listener is attached only
     * once the game has arrived.
     */
    override fun onSuccess(response: Any) {
        val gameDetail: ProductGame = (response as GameModel).game
        holder.itemView.setOnClickListener(
            GameBoxItemClickListener(
                holder,
                listener,
                gameDetail
            )
        )

        b.c.a.b_2.a(holder.itemView).a(gameDetail.thumbnail).a(R.drawable.noimage).a()
            .a(holder.thumbnail)
        holder.nameView.text = gameDetail.name

    }

    /**
     * Failures are ignored, so the row keeps whatever it showed before.
     */
    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(d: g.b.n.b_2) {
    }

}
