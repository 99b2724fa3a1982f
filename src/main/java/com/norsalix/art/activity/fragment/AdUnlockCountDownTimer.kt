/*
 * Shows the "unlock" ad once it is ready, while the task detail dialog displays its ad-loading
 * state. Each tick checks readiness and shows the ad at the first chance. When time runs out, it
 * makes a last attempt. If the ad still is not ready, it shows a failure toast and logs an error
 * event instead.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ToastHolder

class AdUnlockCountDownTimer(private val taskDetailDialogFragment: TaskDetailDialogFragment,
                             private val activity: Activity,
                             millisInFuture: Long,
                             countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Loading is hidden before the resumed check, so the spinner is cleared even when the fragment
     * has left the foreground and no ad or toast is shown.
     */
    override fun onFinish() {
        taskDetailDialogFragment.showAdLoading(false)
        if (!taskDetailDialogFragment.isResumed) {
            return
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            val bundle = Bundle()
            bundle.putString("type", "Ad is not ready")
            EventTracker.logEvent("ErrorMessage_onCreate", bundle)
        }
        cancel()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Both conditions must hold. A ready ad is never shown over a paused fragment, and polling
        // continues until one tick finds both true or the timer finishes.
        if (taskDetailDialogFragment.isResumed && AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
            taskDetailDialogFragment.showAdLoading(false)
            cancel()
        }
    }
}
