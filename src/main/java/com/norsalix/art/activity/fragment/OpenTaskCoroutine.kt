/*
 * Opens a task by id. The brief comes from PaintingTaskManager, falling back to
 * ExecuteStateRepository, and the call returns silently if neither knows the id. Tasks in None or
 * Processing state start PaintingTaskActivity tagged with the "push" source, while Done tasks show
 * a non-cancelable detail dialog under a fixed tag.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.PaintingTaskManager
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.ExecuteStatus

fun openTaskCoroutine(taskId: String, parentActivity: FragmentActivity, fragment: PaintingTaskListContainerFragment) {
    val brief = PaintingTaskManager.findPaintingTaskBrief(taskId) ?: ExecuteStateRepository.getTaskBrief(taskId) ?: return

    val fragmentManager = parentActivity.supportFragmentManager

    when (brief.executeStatus) {
        ExecuteStatus.None, ExecuteStatus.Processing -> {
            val intent = PaintingTaskActivity.createThemeIntent(
                parentActivity,
                taskId,
                "push"
            )
            fragment.startActivity(intent)
        }
        ExecuteStatus.Done -> {
            val dialogFragment = TaskDetailDialogFragment.newInstance(brief.id)
            dialogFragment.isCancelable = false
            dialogFragment.show(fragmentManager, "task_detail_dialog")
        }
    }
}
