package com.ixvonix.lib

/**
 * Whether the user's country, set on launch, is one of the target countries. The code names no
 * target country, so the set is empty.
 */
object RegionPolicy {
    @JvmField
    val targetCountries: Set<String> = emptySet()

    @JvmField
    var isTargetCountry: Boolean = false
}
