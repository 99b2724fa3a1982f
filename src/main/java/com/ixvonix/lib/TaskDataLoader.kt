package com.ixvonix.lib

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.model.ResourceStatus
import java.io.File

/**
 * Deletes a task that is cached as a resource, off the main thread: its files on the device and
 * its painting progress go; with removeRecord its stored brief goes too, otherwise the brief stays
 * and is marked as not downloaded. Emits true once done.
 */
class TaskDataLoader(
    private val paintingTaskResource: PaintingTaskResource,
    private val removeRecord: Boolean,
) : TaskSource<Boolean> {

    @WorkerThread
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val taskId = paintingTaskResource.taskId
        val context = AppContextHolder.getContext() ?: ActivityContextProvider.getContext()
        if (context != null) {
            val taskPath = PaintingPathResolver.getTaskPath(context, taskId)
            if (!TextUtils.isEmpty(taskPath)) {
                File(taskPath).deleteRecursively()
            }
        }
        ExecuteStateRepository.removeTask(taskId)
        if (removeRecord) {
            PaintingDataBase.getInstance().resourceStatusDao().deleteById(taskId)
        } else {
            ExecuteStateRepository.setResourceStatus(taskId, ResourceStatus.None)
        }
        if (!emitter.isDisposed) {
            emitter.onSuccess(true)
        }
    }
}
