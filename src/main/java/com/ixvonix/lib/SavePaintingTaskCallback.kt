package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask

/**
 * Ends a save of the task: the task is free for other work again, the facility is released when
 * the save was the last one of a completed picture, the local lists show the new progress, and
 * the callback gets the result.
 */
class SavePaintingTaskCallback(
    private val paintingTask: PaintingTask,
    private val releaseByComplete: Boolean,
    private val resource: PaintingTaskResource,
    private val facility: DrawingFacility?,
    private val callback: PaintingTaskManager.DeleteCallback?
) {
    fun complete(success: Boolean) {
        PaintingTaskManager.deletingTaskTracker.remove(paintingTask.id)
        if (releaseByComplete) {
            facility?.release()
        }
        if (success) {
            PaintingTaskManager.refreshResources()
        }
        callback?.onResult(success)
    }
}
