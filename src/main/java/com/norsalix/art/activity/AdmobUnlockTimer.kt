/*
 * Polls for a ready unlock ad while the loading overlay is visible, and shows it with the shared
 * AdmobRewardCallback as soon as one is ready. showAdmobUnlockAd starts it with 7000 ms total and
 * 700 ms ticks, so readiness is checked about ten times before onFinish makes a last attempt or
 * shows the unlock-fail toast. Nothing is shown while the activity is paused.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.os.CountDownTimer
import android.widget.Toast

import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.fragment.PaintingTaskListFragment

class AdmobUnlockTimer(private val moduleActivity: ModuleEventDetailActivity,
                       private val hostActivity: Activity,
                       private val callback: AdmobRewardCallback,
                       totalTime: Long, timeDelta: Long)
    : CountDownTimer(totalTime, timeDelta) {

    override fun onTick(timeUntilFinished: Long) {
        // Both conditions must hold; an ad that is ready while the activity is paused waits for a
        // later tick. cancel stops further ticks and the onFinish call once the ad is shown.
        if (moduleActivity.isResumed && UnlockStateManager.hasReadyWrapper(hostActivity, PaintingTaskListFragment.unlockAdWrappers)) {
            // 广告到了
            UnlockStateManager.showAdByType(hostActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers, callback)
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
            moduleActivity.showAdLoading(false)
            cancel()
        }
    }

    override fun onFinish() {
        // When paused at the end it returns before hiding the overlay, so the loading view keeps
        // its current visibility.
        if (!moduleActivity.isResumed) {
            return
        }
        moduleActivity.showAdLoading(false)
        if (UnlockStateManager.hasReadyWrapper(hostActivity, PaintingTaskListFragment.unlockAdWrappers)) {
            UnlockStateManager.showAdByType(hostActivity, "unlock", PaintingTaskListFragment.unlockAdWrappers, callback)
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            ToastHolder.makeText(hostActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            ParseUtils.trackEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
