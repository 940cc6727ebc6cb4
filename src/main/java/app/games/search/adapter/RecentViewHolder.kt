/*
 * Holds one recent-search row, showing its string in nameText and hiding the detail image from
 * construction onward.
 */
package app.games.search.adapter

import android.view.View
import android.widget.ImageView
import bellavan.sliderolling.running.platform.y8.R
import com.adobe.external.base.BaseViewHolder
import com.adobe.external.view.GameBoxTextView

class RecentViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
    private val detailImage: ImageView = itemView.findViewById(R.id.img_detail)

    private val nameText: GameBoxTextView = itemView.findViewById(R.id.txt_name_recent)

    fun setName(name: String) {
        nameText.text = name
    }

    init {
        detailImage.visibility = View.GONE
    }

    /**
     * A non-String item throws ClassCastException, and a null item also fails the cast.
     */
    override fun bindData(item: Any?) {
        nameText.text = item as String
    }
}
