package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask

/**
 * Watches a save as the resource's current work. When it ends, the task's data goes back to what
 * it was before the save (originTaskData) and the callback completes with the result.
 */
class SavePaintingTaskObserver(
    private val resource: PaintingTaskResource,
    private val originTaskData: Resource<PaintingTask>?,
    private val callback: SavePaintingTaskCallback
) : ResultObserver<Boolean> {

    override fun onSubscribe(d: Subscription2) {
        resource.loadSubscription = d
    }

    override fun onSuccess(result: Boolean) {
        resource.taskData.value = originTaskData
        callback.complete(result)
    }

    override fun onError(e: Throwable) {
        resource.taskData.value = originTaskData
        callback.complete(false)
    }
}
