/*
 * Ad listener that, once the ad closes, opens the painting screen for the given task id with the
 * activity's source value and finishes the recommendation screen.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

internal class StartPaintingTaskCallback(private val brief: PaintingTaskBrief, private val activity: TaskFinishedWithRecommendListActivity,
                                private val taskId: String) : AdManager.AdListener() {
    override fun onAdClosed() {
        if (!brief.isJigsaw) {
            val intent = PaintingTaskActivity.createIntent(activity, taskId, activity.from)
            activity.startActivity(intent)
            // Finishing removes this screen from the back stack.
            activity.finish()
        } else {
            // jigsaw tasks are not opened from here
            brief.jigsawIsLandscape
            activity.from
            throw RuntimeException("Should not be here")
        }
    }
}
