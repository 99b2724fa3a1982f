package com.ixvonix.lib

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/**
 * The app-wide ad switches. [enabled] is on from the start and goes off for a subscriber and once
 * ads are removed (the splash sets it from the billing state); while it is off no interstitial,
 * native or banner ad loads or shows. Rewarded ads, which the user asks for, do not depend on it.
 *
 * The app reads the switch under other names too. Its Java code reads some of them as fields
 * ([adsEnabled], [enterAdEnabled], [rewardUnlockEnabled], [isAdEnabled]): those are copies of
 * [enabled], which [setAdsEnabled] (and a write to [adEnabled]) keeps equal to it.
 */
object AdEnabledFlags : OnPaidEventListener {
    @JvmField
    var enabled = true

    @JvmField
    var adsEnabled = true

    @JvmField
    var enterAdEnabled = true

    @JvmField
    var rewardUnlockEnabled = true

    @JvmField
    var isAdEnabled = true

    /** The switch itself, read and set under this name. */
    var adEnabled: Boolean
        get() = enabled
        set(value) = setSwitch(value)

    val isEnabled: Boolean
        get() = enabled

    val isEnterDailyCategoryAdEnabled: Boolean
        get() = enabled

    val AD_ENABLED: Boolean
        get() = enabled

    fun isAdEnabled(): Boolean = enabled

    /** Loads the ad units of a list one after the other instead of all at once. */
    @JvmField
    var loadSequentially = false

    /** Debug: the id of each ad unit is logged (and toasted) as its ad loads. */
    @JvmField
    var showAdId = false

    /** The debug flag [showAdId] under the name the ad loads read it by. */
    val debugMode: Boolean
        get() = showAdId

    /** Hears the revenue of every AdMob ad shown. */
    @JvmField
    var paidEventListener: OnPaidEventListener? = null

    /** An ad's revenue goes to [paidEventListener], so the flags object can be handed to an ad as its listener. */
    override fun onPaidEvent(adValue: AdValue) {
        paidEventListener?.onPaidEvent(adValue)
    }

    /** Switches ads on or off; switching them off also drops every ad already loaded. */
    @JvmStatic
    fun setAdsEnabled(adsEnabled: Boolean) {
        setSwitch(adsEnabled)
        if (!adsEnabled) {
            AdManager.instance.handleAdDisabled()
        }
    }

    private fun setSwitch(value: Boolean) {
        enabled = value
        adsEnabled = value
        enterAdEnabled = value
        rewardUnlockEnabled = value
        isAdEnabled = value
    }
}
