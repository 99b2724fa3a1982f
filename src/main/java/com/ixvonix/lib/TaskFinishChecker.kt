package com.ixvonix.lib

import com.norsalix.art.model.ExecuteStatus

/**
 * Whether a task is finished, by the brief the loaded lists hold for it (main thread).
 */
object TaskFinishChecker {
    @JvmStatic
    fun isFinished(taskId: String): Boolean =
        PaintingTaskManager.findPaintingTaskBrief(taskId)?.executeStatus == ExecuteStatus.Done
}
