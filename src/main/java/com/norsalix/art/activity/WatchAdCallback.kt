/*
 * Listens to an unlock ad for one task. A reward or a failed ad sets a flag and records the enter
 * ad as shown. Closing the ad hides the loader, and only with the flag set does it record the
 * placement's ad show and open the task.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class WatchAdCallback(
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val handler: RecommendItemClickHandler,
    private val brief: PaintingTaskBrief) : AdManager.AdListener() {

    /**
     * Becomes true after either onRewarded or onAdFailed, and onAdClosed reads it to decide
     * whether the task opens.
     */
    var adFailed = false

    override fun onAdClosed() {
        hostActivity.showAdLoading(false)
        // Only a rewarded or a failed ad opens the task; a close without either just hides the
        // loader.
        if (adFailed) {
            AdShowPolicy.recordAdShown(handler.getUnlockAdPlacement(brief))
            handler.openTaskDetail(brief)
        }
    }

    override fun onRewarded(error: Int, placement: String?) {
        adFailed = true
        handler.recordEnterAdShown(brief.id, false)
    }

    override fun onAdFailed(error: Int, placement: String) {
        adFailed = true
        handler.recordEnterAdShown(brief.id, false)
    }
}
