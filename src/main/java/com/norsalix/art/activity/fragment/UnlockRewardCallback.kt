/*
 * Listens to the "unlock" reward ad. A reward sets the shared flag and marks the task. Closing the
 * ad reloads it, and opens the task only if that flag was set.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdConfigManager
import com.norsalix.art.model.PaintingTaskBrief
import kotlin.jvm.internal.Ref

class UnlockRewardCallback(private val fragment: RankingFragment, private val activity: Activity, private val taskRef: Ref.BooleanRef, private val taskClickListener: RankingTaskClickListener, private val brief: PaintingTaskBrief) : AdManager.AdListener() {

    override fun onAdClosed() {
        fragment.showLoading(false)
        AdConfigManager.loadAd(activity, "unlock")
        if (taskRef.element) {
            AdShowPolicy.recordAdShown(taskClickListener.adKeyFor(brief))
            taskClickListener.gotoDetail(brief)
        }

    }

    /**
     * This is the flag onAdClosed checks, so closing the ad without a reward only reloads it.
     */
    override fun onRewarded(i: Int, s: String?) {
        taskRef.element = true
        taskClickListener.markTaskShownEnterAd(brief.id, false)
    }

}
