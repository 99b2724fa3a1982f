/*
 * Listens to the rewarded "unlock" ad. A reward sets the shared flag and marks the task's ad as
 * shown. On close it hides loading, preloads the next "unlock" ad, and only if the reward flag was
 * set, records the placement and opens the task detail.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdManager
import kotlin.jvm.internal.Ref.BooleanRef
import com.norsalix.art.model.PaintingTaskBrief

class UnlockAdListener(private val taskDetailDialogFragment: TaskDetailDialogFragment,
                       private val activity: Activity,
                       private val unlocked: BooleanRef,
                       private val listener: TaskDetailListener,
                       private val brief: PaintingTaskBrief?) : AdManager.AdListener() {
    /**
     * The task opens only if onRewarded set the flag before the close; a close without a reward
     * just reloads.
     */
    override fun onAdClosed() {
        taskDetailDialogFragment.showAdLoading(false)
        AdConfigManager.loadAd(activity, "unlock")
        if (unlocked.element) {
            AdShowPolicy.recordAdShown(TaskDetailListener.placementFor(listener, brief!!))
            listener.openTaskDetail(brief!!)
        }
    }

    /**
     * brief must be non-null whenever a reward arrives, because it is dereferenced here.
     */
    override fun onRewarded(amount: Int, type: String?) {
        unlocked.element = true
        listener.markTaskAdShown(brief!!.id, false)
    }
}
