package com.ixvonix.lib

import android.app.Activity
import android.os.CountDownTimer
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment

/**
 * Waits for the MAX "unlock" ad of the unlock ad test in the task detail dialog while its loading
 * view shows, then shows it with the callback that opens the task once the ad closes. At the end
 * a last check shows it or reports that no ad came. Nothing happens while the dialog is not
 * resumed.
 */
class TaskAdLoadingTimer(
    private val callback: TaskUnlockCallback,
    private val fragment: TaskDetailDialogFragment,
    private val activity: Activity,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (!fragment.isResumed) {
            return
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback)
            fragment.showAdLoading(false)
            // Cancelled once shown, so onFinish cannot show it again.
            cancel()
        }
    }

    override fun onFinish() {
        if (!fragment.isResumed) {
            return
        }
        fragment.showAdLoading(false)
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback)
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
