package com.ixvonix.lib

import android.app.Activity

/**
 * The ad shown when the user comes back to a task list to go on painting, on the given placement
 * ("continue"). An ad that is ready is shown, and the next one loads once it closes; otherwise one
 * is loaded for the next time. Nothing happens while ads are off.
 */
object ContinuePaintingHelper {
    @JvmStatic
    fun show(activity: Activity, placement: String) {
        if (!AdEnabledFlags.enabled) return
        if (!AdConfigManager.showAd(placement, true)) {
            AdConfigManager.loadAd(activity, placement)
        }
    }
}
