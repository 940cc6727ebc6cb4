package app.games.search.adapter

import android.view.View
import app.games.search.SearchFragment

class RecentClickHandler(private val adapter: SearchAdapter, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val recentLister = adapter.listener
        // Reads the position captured at bind, so items must not change without rebinding.
        val item = adapter.items[position]
        (recentLister as SearchFragment).onClick(position, item)
    }
}
