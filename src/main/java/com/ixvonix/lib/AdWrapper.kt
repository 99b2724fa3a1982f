package com.ixvonix.lib

/**
 * One ad unit to try at an ad location: the unit id and the kind of ad it serves. A native unit
 * of the detail banner may carry the look it is drawn with.
 */
class AdWrapper(val adId: String, val type: AdType) {
    var effect: NativeBannerEffect? = null

    override fun toString(): String = "$adId $type"
}
