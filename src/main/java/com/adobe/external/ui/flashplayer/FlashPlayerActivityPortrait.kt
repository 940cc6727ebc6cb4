/*
 * Player screen started when a game's orientation flag is true; inherits everything.
 */
package com.adobe.external.ui.flashplayer

class FlashPlayerActivityPortrait : FlashPlayerActivityBase() {
}
