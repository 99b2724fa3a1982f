package com.ixvonix.lib

/**
 * The gift the finish screen currently offers for sharing the picture, or null; sharing claims
 * it.
 */
object GiftState {
    @JvmField
    var currentGift: Any? = null
}
