package com.ixvonix.lib

/**
 * Whether an unlock reward ad is already loaded (the MAX "unlock" placement, or an AdMob rewarded
 * unit kept by AdManager), so the library's idle-time preload can be skipped.
 */
object AdState {
    @JvmStatic
    val isLoaded: Boolean
        get() = AdConfigManager.isAdReady("unlock") || AdManager.instance.rewardedAds.isNotEmpty()
}
