package com.norsalix.art.activity.fragment

import android.app.Activity
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.jvm.internal.Ref

/**
 * Reports the outcome of the unlock ad for one task; the failure flag is a Ref shared with the
 * caller.
 */
internal class TaskListUnlockAdCallback(
    private val fragment: PaintingTaskListFragment,
    private val activity: Activity,
    private val adFailed: Ref.BooleanRef,
    private val taskClickListener: TaskClickListener,
    private val brief: PaintingTaskBrief
) : AdManager.AdListener() {

    override fun onAdClosed() {
        fragment.showAdLoading(false)
        AdConfigManager.loadAd(activity, "unlock")
        // The task opens here only if the reward set the shared flag before the ad closed.
        if (adFailed.element) {
            AdShowPolicy.recordAdShown(taskClickListener.getAdUnlockPlacement(brief))
            taskClickListener.openTaskDetail(brief)
        }
    }

    override fun onRewarded(errorCode: Int, message: String?) {
        // Set through the shared Ref so a later onAdClosed sees the reward.
        adFailed.element = true
        taskClickListener.markEnterAdShown(brief.id, false)
    }
}
