package com.ixvonix.lib

/**
 * A banner view of an ad network placed in a list's banner slot; the slot destroys the ad through
 * destroyAd when it goes away.
 */
interface AdViewWrapper {
    fun destroyAd()
}
