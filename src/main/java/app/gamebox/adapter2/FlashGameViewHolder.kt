package app.gamebox.adapter2

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.view.GameBoxTextView
import io.reactivex.disposables.Disposable


/**
 * Holder for flash games box
 */
class FlashGameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every layout given to this holder must contain both ids. Otherwise findViewById yields null
     * and creation fails.
     */
    var thumbnail: ImageView = view.findViewById(R.id.img_game_thumb)
    var nameView: GameBoxTextView = view.findViewById(R.id.txt_name_game)
    // The detail request of the game this row was last bound to.
    var request: Disposable? = null
}
