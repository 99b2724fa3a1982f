package com.ixvonix.lib

import com.google.android.gms.ads.OnPaidEventListener

/**
 * The app-wide ad switches. [enabled] is on from the start and goes off for a subscriber and once
 * ads are removed (the splash sets it from the billing state); while it is off no interstitial,
 * native or banner ad loads or shows. Rewarded ads, which the user asks for, do not depend on it.
 */
object AdEnabledFlags {
    @JvmField
    var enabled = true

    /** Loads the ad units of a list one after the other instead of all at once. */
    @JvmField
    var loadSequentially = false

    /** Debug: the id of each ad unit is logged (and toasted) as its ad loads. */
    @JvmField
    var showAdId = false

    /** Hears the revenue of every AdMob ad shown. */
    @JvmField
    var paidEventListener: OnPaidEventListener? = null

    /** Switches ads on or off; switching them off also drops every ad already loaded. */
    @JvmStatic
    fun setAdsEnabled(adsEnabled: Boolean) {
        enabled = adsEnabled
        if (!adsEnabled) {
            AdManager.instance.handleAdDisabled()
        }
    }
}
