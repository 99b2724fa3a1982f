/*
 * Polls for the "unlock" rewarded ad while PaintingTaskListFragment shows its ad loading
 * indicator, and shows the ad as soon as it is ready. Each tick checks readiness and cancels the
 * timer once the ad is shown. When time runs out, a last check either shows the ad or reports
 * failure with a toast and an error event.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.os.CountDownTimer
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder

class AdLoadingCountdownTimer(
    private val fragment: PaintingTaskListFragment,
    private val activity: Activity,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Ticks that arrive while the fragment is detached or not resumed are skipped, so no ad
        // opens over another screen.
        if (fragment.activity == null || !fragment.isResumed) {
            return
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showRewardAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
            fragment.showAdLoading(false)
            cancel()
        }
    }

    override fun onFinish() {
        if (!fragment.isResumed) {
            return
        }
        fragment.showAdLoading(false)
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showRewardAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
