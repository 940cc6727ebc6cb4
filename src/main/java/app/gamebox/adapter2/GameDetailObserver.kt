package app.gamebox.adapter2

import com.adobe.external.base.OnGameBoxItemListener
import com.adobe.external.model.GameModel
import com.adobe.external.model.ProductGame

import com.bumptech.glide.Glide
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import bellavan.sliderolling.running.platform.y8.R

/**
 * Observer for receive game detail data then show on the screen/view
 */
class GameDetailObserver(val holder: FlashGameViewHolder, val listener: OnGameBoxItemListener) :
    SingleObserver<Any> {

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

        Glide.with(holder.itemView).load(gameDetail.thumbnail).placeholder(R.drawable.noimage).centerCrop()
            .into(holder.thumbnail)
        holder.nameView.text = gameDetail.name

    }

    /**
     * A failed row is emptied, so a recycled row keeps nothing of the game it showed before.
     */
    override fun onError(e: Throwable) {
        holder.itemView.setOnClickListener(null)
        holder.thumbnail.setImageResource(R.drawable.noimage)
        holder.nameView.text = ""
    }

    /**
     * A row bound again cancels the request of its earlier game, so only the latest one fills it.
     */
    override fun onSubscribe(d: Disposable) {
        holder.request?.dispose()
        holder.request = d
    }

}
