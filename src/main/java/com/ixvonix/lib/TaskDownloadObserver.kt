package com.ixvonix.lib

import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.ResourceStatus

/**
 * Puts the outcome of a task load into the loader's data, on the main thread. The subscription is
 * kept as the loader's current load. A task still downloading is not loaded yet: the data stays
 * LOADING until the finished download is unpacked (PaintingTaskManager.downloadComplete).
 */
class TaskDownloadObserver(private val loader: PaintingTaskLoader) : ResultObserver<PaintingTask> {

    override fun onSubscribe(d: Subscription2) {
        loader.resourceSubscription = d
    }

    override fun onSuccess(task: PaintingTask) {
        if (task.resourceStatus == ResourceStatus.Downloading) {
            return
        }
        loader.resourceLiveData.value = Resource(ResourceStatus2.SUCCESS, task, null)
    }

    override fun onError(e: Throwable) {
        loader.resourceLiveData.value = Resource(ResourceStatus2.ERROR, null, e.message)
    }
}
