/*
 * Provides one shared dialog button listener that does nothing. A tap still closes the dialog,
 * because AlertDialog buttons dismiss it on their own.
 */
package bellavan.sliderolling.running.platform.y8.splash

import android.content.DialogInterface

class NoOpDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

    companion object {
        val INSTANCE: DialogInterface.OnClickListener = NoOpDialogListener()
    }
}
