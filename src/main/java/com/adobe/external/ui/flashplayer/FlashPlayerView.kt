/*
 * Player screen contract that adds nothing to the shared BaseView callbacks.
 */
package com.adobe.external.ui.flashplayer

import com.adobe.external.base.BaseView

interface FlashPlayerView : BaseView
