package com.ixvonix.lib

import com.norsalix.art.activity.RecommendItemClickHandler
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Waits for the "continue" ad shown instead of an unlock ad to close, then opens the recommended
 * task, so the colouring screen never opens underneath the ad.
 */
class RewardCallback(
    private val handler: RecommendItemClickHandler,
    private val task: PaintingTaskBrief
) : AdManager.AdListener() {
    override fun onAdClosed() {
        handler.openTaskDetail(task)
    }
}
