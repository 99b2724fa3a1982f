package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The cache entry PaintingTaskManager keeps for one task: its loader, which starts loading the
 * task when it is made, with the task's data and load progress as LiveData. One subscription at
 * a time is the task's current load (a load, a download completion, a save, a restart or a
 * delete); starting another disposes it.
 */
class PaintingTaskResource(appContext: Application, id: String, brief: PaintingTaskBrief?) :
    PaintingTaskLoader(appContext, id, brief) {

    //<editor-fold desc="The loader's members under the names the manager and the view model use">
    val taskId: String
        get() = id

    val liveData: MutableLiveData<Resource<PaintingTask>>
        get() = resourceLiveData

    val taskData: MutableLiveData<Resource<PaintingTask>>
        get() = resourceLiveData

    val progress: MutableLiveData<Int>
        get() = progressLiveData

    var loadDisposable: Subscription2?
        get() = resourceSubscription
        set(value) {
            resourceSubscription = value
        }

    var loadSubscription: Subscription2?
        get() = resourceSubscription
        set(value) {
            resourceSubscription = value
        }

    var downloadDisposable: Subscription2?
        get() = resourceSubscription
        set(value) {
            resourceSubscription = value
        }
    //</editor-fold>

    //<editor-fold desc="The same under the names PaintingTaskDownloader uses">
    val taskBrief: PaintingTaskBrief?
        get() = brief

    val paintingId: String
        get() = id

    val paintingTask: PaintingTask
        get() = task

    val statusSubject: MutableLiveData<Resource<PaintingTask>>
        get() = resourceLiveData

    fun reportStatus(progress: Int) = setProgress(progress)

    fun isUnzipped(): Boolean = unzipContent()

    fun clearFiles(): Boolean = deleteFiles(true)

    fun prepareSections() = loadTaskInfo()
    //</editor-fold>

    /** The resource loads and downloads the task itself; its release stops that work. */
    val downloader: PaintingTaskResource
        get() = this

    /**
     * Loads the task again from what is stored, downloading it when it is not.
     */
    fun refresh() {
        handleTaskResource()
    }

    fun resetProgress() {
        setProgress(0)
    }

    /**
     * Stops the task's work: its load, its animation load and its download.
     */
    fun release() {
        resourceSubscription?.dispose()
        animSubscription?.dispose()
        Downloader.cancel(id)
    }
}
