package com.ixvonix.lib

import androidx.annotation.WorkerThread
import com.norsalix.art.model.ResourceStatus

/**
 * Whether the keep-painting card may offer a task in progress: the card was not shown for it
 * before and its content is on the device.
 */
object TaskExecutionChecker {
    @JvmStatic
    @WorkerThread
    fun canExecute(taskId: String): Boolean =
        !KeepPaintingPrefs.getShownSet().contains(taskId) &&
                ExecuteStateRepository.getResourceStatus(taskId) == ResourceStatus.Ready
}
