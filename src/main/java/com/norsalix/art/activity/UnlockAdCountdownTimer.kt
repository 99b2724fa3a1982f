/*
 * Polls for the unlock reward ad while a loading indicator is shown. Each tick checks readiness,
 * and once the ad is ready it shows the ad, hides the loader and stops the timer. If time runs out
 * first, onFinish hides the loader and makes one last check, showing the ad or reporting failure
 * with a toast and an error event.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.os.CountDownTimer
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder

class UnlockAdCountdownTimer(
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val context: Activity,
    millisInFuture: Long,
    countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        hostActivity.showAdLoading(false)
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            ToastHolder.makeText(context, R.string.toast_message_unlock_fail, 0).show()
            ParseUtils.logSingleParamEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }

    override fun onTick(leftDuration: Long) {
        // Cancelling stops later ticks but not this call, so the next check still shows the ad
        // within the same tick.
        if (AdConfigManager.isAdReady("unlock")) {
            cancel()
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
            // The loader is hidden here because cancel keeps onFinish, the other place that hides
            // it, from running.
            hostActivity.showAdLoading(false)
            cancel()
        }
    }
}
