/*
 * Player screen started when a game's orientation flag is false; inherits everything.
 */
package com.adobe.external.ui.flashplayer

class FlashPlayerActivityLandscape : FlashPlayerActivityBase() {

}
