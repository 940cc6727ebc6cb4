package app.gamebox.adapter2

import android.view.View

import app.callback.Callback

/**
 * Forwards clicks on the flash games box to the callback
 */
class FlashGameBoxClickListener(val listener: Callback) : View.OnClickListener {

    /**
     * The clicked view is ignored; each click runs the callback once.
     */
    override fun onClick(v: View?) {
        listener.execute()
    }
}
