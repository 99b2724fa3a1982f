/*
 * Ad listener for unlocking one task. A reward sets hasFailed and clears the task's enter-ad mark.
 * Closing the ad hides the loading view, and only after a reward does it record the ad as shown
 * for the task's placement and open the task.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.norsalix.art.model.PaintingTaskBrief

class AdUnlockCallback(
    private val fragment: PaintingTaskListFragment,
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief,
) : AdManager.AdListener() {
    private var hasFailed = false

    override fun onAdClosed() {
        fragment.showAdLoading(false)
        if (hasFailed) {
            AdShowPolicy.recordAdShown(taskClickListener.getAdUnlockPlacement(brief))
            taskClickListener.openTaskDetail(brief)
        }
    }

    override fun onRewarded(i: Int, s: String) {
        hasFailed = true
        taskClickListener.markEnterAdShown(brief.id, false)
    }
}
