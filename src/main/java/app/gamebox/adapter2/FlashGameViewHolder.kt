package app.gamebox.adapter2

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.adobe.external.view.GameBoxTextView
import io.reactivex.disposables.Disposable

import app.ViewIds

/**
 * Holder for flash games box
 */
class FlashGameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every layout given to this holder must contain both ids. Otherwise findViewById yields null
     * and creation fails.
     */
    var thumbnail: ImageView = view.findViewById(ViewIds.img_game_thumb)
    var nameView: GameBoxTextView = view.findViewById(ViewIds.txt_name_game)
    // The detail request of the game this row was last bound to.
    var request: Disposable? = null
}
