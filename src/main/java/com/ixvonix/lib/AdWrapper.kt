package com.ixvonix.lib

/**
 * One ad unit to try at an ad location: the unit id and the kind of ad it serves. A native unit
 * of the detail banner may carry the look it is drawn with.
 */
class AdWrapper(val adId: String, val type: AdType) {
    var effect: NativeBannerEffect? = null

    /** The kind of ad: the same as type. */
    val adType: AdType
        get() = type

    /** The unit id: the same as adId. */
    val placementId: String
        get() = adId

    override fun toString(): String = "$adId $type"
}
