package com.ixvonix.lib

import android.os.CountDownTimer
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.RecommendItemClickHandler
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.activity.fragment.DailyFragment
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Waits for the "enter" ad of a recommended task while the finish screen shows its loading view.
 * The first tick that finds one shows it; the ad counts as shown only when it really was. At the
 * end a last check shows it or reports that no ad came.
 */
class DailyAdCountdownTimer(
    private val activity: TaskFinishedWithRecommendListActivity,
    private val handler: RecommendItemClickHandler,
    private val task: PaintingTaskBrief,
    private val taskListKey: String,
    private val taskListType: Int,
    private val taskId: String,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    private fun showEnterAd() {
        if (handler.showDailyAd(task, taskListKey, taskListType)) {
            AdShowPolicy.recordAdShown("ad_new_card")
            handler.recordEnterAdShown(taskId, false)
            activity.shownAdToUnlock = true
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (UnlockStateManager.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            showEnterAd()
            activity.showAdLoading(false)
            cancel()
        }
    }

    override fun onFinish() {
        activity.showAdLoading(false)
        if (UnlockStateManager.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            showEnterAd()
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
