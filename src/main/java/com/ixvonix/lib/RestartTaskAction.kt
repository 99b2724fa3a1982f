package com.ixvonix.lib

import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import java.io.File

/**
 * Starts the resource's task over (in the background): its stored progress and the files made
 * from it (painted areas and thumbnails) are deleted and the task in memory has nothing painted.
 * The picture's content stays. Emits true.
 */
class RestartTaskAction(private val resource: PaintingTaskResource) : TaskSource<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val context = resource.appContext
        val id = resource.taskId
        listOf(
            PaintingTask.getExecutedPath(context, id),
            PaintingTask.getExecuted565Path(context, id),
            PaintingTask.getPreviewPath(context, id),
            PaintingTask.getPreviewWithThumbnailPath(context, id)
        ).filter { it.isNotEmpty() }.forEach { File(it).delete() }
        ExecuteStateRepository.removeTask(id)
        resource.task.executeStatus = ExecuteStatus.None
        resource.task.setExecutedSectionsInfo("")
        emitter.onSuccess(true)
    }
}
