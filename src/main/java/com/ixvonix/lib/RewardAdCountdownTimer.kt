package com.ixvonix.lib

import android.app.Activity
import android.os.CountDownTimer
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity

/**
 * Waits for the MAX "unlock" ad of the unlock ad test on the finish screen while its loading view
 * shows, then shows it with the callback that opens the task once the ad closes. At the end a
 * last check shows it or reports that no ad came.
 */
class RewardAdCountdownTimer(
    private val callback: RewardAdUnlockCallback,
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val context: Activity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback)
            hostActivity.showAdLoading(false)
            // Cancelled once shown, so onFinish cannot show it again.
            cancel()
        }
    }

    override fun onFinish() {
        hostActivity.showAdLoading(false)
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback)
        } else {
            ToastHolder.makeText(context, R.string.toast_message_unlock_fail, 0).show()
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
