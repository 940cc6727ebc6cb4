/*
 * Base class for the scroll-direction hooks that EndlessRecyclerViewScrollListener calls on every
 * scroll.
 */
package com.adobe.external.base

/**
 * Told the direction of each list scroll; every hook does nothing unless overridden.
 */
open class OnSwipeTouchListener {
    open fun swipeUp() {}
    open fun swipeDown() {}
    open fun nochange() {}
}
