/*
 * Opens the task detail screen once an ad is closed, passing the stored brief, config id and list
 * position to the host activity.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class TaskDetailCallback(
    private val hostActivity: TaskFinishedWithRecommendListActivity,
    private val brief: PaintingTaskBrief,
    private val configId: String,
    private val position: Int) : AdManager.AdListener() {

    override fun onAdClosed() {
        hostActivity.gotoTaskDetail(brief, configId, position)
    }
}
