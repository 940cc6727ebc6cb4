/*
 * Builds RecentViewHolder rows from item_recent, binds each string by position and attaches a
 * fresh click handler on every bind.
 */
package app.games.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bellavan.sliderolling.running.platform.y8.R

/**
 * Lists recent search strings. Clicks reach RecentClickHandler, which passes them on to listener.
 */
class SearchAdapter(var listener: RecentItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers such as SearchPresenter clear and refill this list directly and must then call
     * notifyDataSetChanged themselves.
     */
    var items: ArrayList<String> = ArrayList()

    interface RecentItemListener {
        fun onClick(position: Int, name: String)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because onCreateViewHolder creates no other holder type.
        val recentViewHolder = holder as RecentViewHolder
        val item = items[position]
        recentViewHolder.setName(item)
        // The handler stores the position it was bound with and looks up the string only when the
        // row is clicked.
        recentViewHolder.itemView.setOnClickListener(RecentClickHandler(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recent, parent, false)
        return RecentViewHolder(view)
    }
}
