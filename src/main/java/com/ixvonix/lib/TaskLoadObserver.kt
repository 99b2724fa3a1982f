package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask

/**
 * Watches work on a cached task that put the task's data into LOADING. The work is the resource's
 * current load; when it ends the data goes back to what it was before (oldResource) and the
 * callback gets the result.
 */
class TaskLoadObserver(
    private val resource: PaintingTaskResource,
    private val oldResource: Resource<PaintingTask>?,
    private val callback: TaskLoadCallback
) : ResultObserver<Any> {

    override fun onSubscribe(d: Subscription2) {
        resource.loadDisposable = d
    }

    override fun onSuccess(result: Any) {
        resource.liveData.value = oldResource
        callback.onSuccess(result)
    }

    override fun onError(e: Throwable) {
        resource.liveData.value = oldResource
        callback.onError(e)
    }
}
