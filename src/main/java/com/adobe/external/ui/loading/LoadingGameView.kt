/*
 * Callbacks through which loading progress, a playable game and errors reach the screen.
 */
package com.adobe.external.ui.loading

import com.adobe.external.base.BaseView
import com.adobe.external.model.ProductGame

interface LoadingGameView : BaseView {

    fun onProcessUpdate(progress: Long)

    fun onReadyPlaySwfGame(game: ProductGame)

    fun onError(message: String)
}
