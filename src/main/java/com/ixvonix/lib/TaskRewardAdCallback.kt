package com.ixvonix.lib

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailListener
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Hears the unlock reward ad (AdMob wrapper) of a task picked in the task detail dialog. The task
 * opens only if the reward came before the ad closed.
 */
class TaskRewardAdCallback(
    private val fragment: TaskDetailDialogFragment,
    private val listener: TaskDetailListener,
    private val task: PaintingTaskBrief
) : AdManager.AdListener() {
    private var rewarded = false

    override fun onRewarded(amount: Int, type: String?) {
        rewarded = true
        listener.markTaskAdShown(task.id, false)
    }

    override fun onAdClosed() {
        fragment.showAdLoading(false)
        if (rewarded) {
            AdShowPolicy.recordAdShown(listener.getUnlockRecordType(task))
            listener.openTaskDetail(task)
        }
    }
}
