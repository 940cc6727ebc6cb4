/*
 * Clickable text span that, on click, collapses the TextView's selection to the start and redraws,
 * then forwards the click to the listener stored as the pair's second element.
 */
package app.games.home

import android.text.Selection
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

internal class SelectOnClickSpan(private val noteAndListener: Pair<*, *>) : ClickableSpan() {

    //region Common
    override fun onClick(tv: View) {
        val text = (tv as TextView).text
        Selection.setSelection(text as Spannable, 0)
        tv.invalidate()

        (noteAndListener.second as View.OnClickListener).onClick(tv)
    }
    //endregion
}
