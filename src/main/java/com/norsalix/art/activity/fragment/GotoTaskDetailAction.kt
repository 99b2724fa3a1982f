/*
 * Opens the task detail once an ad closes, passing on the brief, source and position given at
 * construction. A null brief is forwarded unchanged.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.AdManager
import com.norsalix.art.model.PaintingTaskBrief

class GotoTaskDetailAction(private val taskDetailDialogFragment: TaskDetailDialogFragment,
                           private val brief: PaintingTaskBrief?,
                           private val from: String,
                           private val position: Int) : AdManager.AdListener() {
    override fun onAdClosed() {
        taskDetailDialogFragment.gotoTaskDetail(brief, from, position)
    }
}
