package com.ixvonix.lib

import android.app.Activity

/**
 * Shows the rate-us dialog. Callers set rateSource first: 2 the main screen after a finished
 * picture was continued, 3 the Settings item; anything else is reported as opening the app again.
 */
object RateUsManager {

    @JvmStatic
    var rateSource = 0

    /**
     * Without force the dialog shows only while it has never been shown ("prefRateUsDialogShowed",
     * which RatingDialogShowListener sets); Settings forces it.
     */
    @JvmStatic
    fun showRateDialog(activity: Activity, force: Boolean) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (!force && HighlightPatternPrefs.getBoolean(activity, "prefRateUsDialogShowed", false)) {
            return
        }
        val reason = when (rateSource) {
            3 -> RatingDialog.EXTRA_SHOW_REASON_CLICK_SETTINGS
            2 -> RatingDialog.EXTRA_SHOW_REASON_FINISH_PAINTING_AND_CONTINUE
            else -> RatingDialog.EXTRA_SHOW_REASON_OPEN_APP_SECOND_TIME
        }
        RatingDialog(activity, reason).show()
    }
}
