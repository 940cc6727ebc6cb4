/*
 * Receives taps on game-box items together with the tapped game, and long presses without any
 * details.
 */
package com.adobe.external.base

import com.adobe.external.model.ProductGame

interface OnGameBoxItemListener {
    fun onItemClickedGameBox(position: Int, productGame: ProductGame)
    fun onLongClickedGameBox()
}
