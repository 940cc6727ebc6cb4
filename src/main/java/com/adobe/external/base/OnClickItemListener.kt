/*
 * Receives taps and long presses on list items, identified by their adapter position.
 */
package com.adobe.external.base

interface OnClickItemListener {
    fun onItemClicked(position: Int)
    fun onLongClicked(position: Int)
}
