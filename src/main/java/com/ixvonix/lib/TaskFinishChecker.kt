package com.ixvonix.lib

import com.norsalix.art.model.ExecuteStatus

/**
 * Whether a task is finished, by the brief that My Works' finished list holds for it (main thread).
 */
object TaskFinishChecker {
    @JvmStatic
    fun isFinished(taskId: String): Boolean =
        PaintingTaskManager.localDoneTaskListResource.liveData.value?.data?.fullList
            ?.any { it.id == taskId && it.executeStatus == ExecuteStatus.Done } == true
}
