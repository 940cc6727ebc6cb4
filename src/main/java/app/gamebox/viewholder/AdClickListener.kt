package app.gamebox.viewholder

import android.view.View

import app.callback.Callback

/**
 * Forwards clicks to the callback
 */
class AdClickListener(val listener: Callback) : View.OnClickListener {

    /**
     * The clicked view is ignored; each click runs the callback once.
     */
    override fun onClick(v: View?) {
        listener.execute()
    }
}
