/*
 * RecyclerView view holder base whose subclasses bind one item of type T. The two-argument
 * constructor sends taps and long presses, with the holder's adapter position, to an
 * OnClickItemListener.
 */
package com.adobe.external.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>: RecyclerView.ViewHolder {

    private var listener: OnClickItemListener? = null

    constructor(itemView: View) : super(itemView)

    constructor(itemView: View, listener: OnClickItemListener) : super(itemView) {
        this.listener = listener

        // click
        itemView.setOnClickListener {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while a removal is still
            // waiting for layout.
            this.listener?.onItemClicked(adapterPosition)
        }
        itemView.setOnLongClickListener {
            this.listener?.onLongClicked(adapterPosition)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    abstract fun bindData(item: T?)
}
