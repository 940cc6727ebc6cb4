/*
 * Passes a row click to the adapter's listener along with that row's position and its string.
 */
package app.games.search.adapter

import android.view.View

class RecentClickHandler(private val adapter: SearchAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val item = adapter.items[position]
        adapter.listener.onClick(position, item)
    }
}
