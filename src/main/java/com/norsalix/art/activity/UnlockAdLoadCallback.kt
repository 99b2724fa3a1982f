package com.norsalix.art.activity

import android.app.Activity
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdManager
import kotlin.jvm.internal.Ref.BooleanRef
import com.norsalix.art.model.PaintingTaskBrief

class UnlockAdLoadCallback(
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val context: Activity,
    private val rewardedRef: BooleanRef,
    private val handler: RecommendItemClickHandler,
    private val brief: PaintingTaskBrief) : AdManager.AdListener() {

    override fun onAdClosed() {
        hostActivity.showAdLoading(false)
        // Requests the next unlock ad on every close, whatever the outcome.
        AdConfigManager.loadAd(context, "unlock")
        // Set by onRewarded or onAdFailed, so the task opens here only after the reward or a
        // failed ad.
        if (rewardedRef.element) {
            AdShowPolicy.recordAdShown(handler.getUnlockAdPlacement(brief))
            handler.openTaskDetail(brief)
        }
    }

    override fun onRewarded(errorCode: Int, message: String?) {
        // Marks the reward so that the following onAdClosed opens the task.
        rewardedRef.element = true
        handler.recordEnterAdShown(brief.id, false)
    }

    override fun onAdFailed(error: Int, message: String) {
        // Marks the failure so that the following onAdClosed opens the task.
        rewardedRef.element = true
        handler.recordEnterAdShown(brief.id, false)
    }
}
