package com.ixvonix.lib

import android.app.Activity
import com.norsalix.art.activity.RecommendItemClickHandler
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Unlock of a recommended task under the unlock ad test: once the "unlock" ad closes, the ad
 * counts as shown, the next one is loaded and the task opens.
 */
class RewardAdUnlockCallback(
    private val handler: RecommendItemClickHandler,
    private val task: PaintingTaskBrief,
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val activity: Activity
) : AdManager.AdListener() {
    override fun onAdClosed() {
        handler.recordEnterAdShown(task.id, false)
        hostActivity.showAdLoading(false)
        AdConfigManager.loadAd(activity, "unlock")
        AdShowPolicy.recordAdShown(handler.getUnlockAdPlacement(task))
        handler.openTaskDetail(task)
    }
}
