package com.ixvonix.lib

import android.app.Activity
import android.os.CountDownTimer
import android.widget.Toast
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.fragment.DailyFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailListener
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Waits for the "enter" ad of a task picked in the task detail dialog while the loading view
 * shows. The first tick that finds one shows it; the ad counts as shown only when it really was.
 * At the end a last check shows it or reports that no ad came. Nothing happens while the dialog
 * is not resumed.
 */
class AdCountDownTimer(
    private val activity: Activity,
    private val listener: TaskDetailListener,
    private val task: PaintingTaskBrief,
    private val from: String,
    private val taskTag: Int,
    private val taskId: String,
    private val fragment: TaskDetailDialogFragment,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    private fun showEnterAd() {
        if (listener.showEnterAd(task, from, taskTag)) {
            AdShowPolicy.recordAdShown("ad_new_card")
            listener.markTaskAdShown(taskId, false)
            fragment.shownAdToUnlock = true
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (!fragment.isResumed) {
            return
        }
        if (UnlockStateManager.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            showEnterAd()
            fragment.showAdLoading(false)
            cancel()
        }
    }

    override fun onFinish() {
        if (!fragment.isResumed) {
            return
        }
        fragment.showAdLoading(false)
        if (UnlockStateManager.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            showEnterAd()
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
