/*
 * Serves one painting task: its data and progress LiveData, plus delete, restart and save
 * operations run through PaintingTaskManager. Each operation wraps the caller's callback so that
 * uploadData runs first and then the result is passed on. Restart and save follow the same order:
 * check deletingTaskTracker, look up the cached PaintingTaskResource, add the id to the tracker,
 * cancel any pending load, set the task data to LOADING, then run an action on the IO scheduler
 * and deliver its result on the main thread. The observer receives the task data as it was before
 * the LOADING state. checkDownloadStatus re-posts a completion event for a download matching this
 * task.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.DownloadCompleteEvent
import com.ixvonix.lib.DownloadTracker
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.PaintingTaskResource
import com.ixvonix.lib.RestartTaskAction
import com.ixvonix.lib.RestartTaskCallback
import com.ixvonix.lib.RestartTaskObserver
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus
import kotlin.random.Random
import com.ixvonix.lib.RxObservable
import com.ixvonix.lib.SavePaintingTaskAction
import com.ixvonix.lib.SavePaintingTaskCallback
import com.ixvonix.lib.SavePaintingTaskObserver
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.DrawingFacility
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.utils.FirebaseRemoteConfigManager

@Suppress("LocalVariableName")
open class PaintingTaskViewModel(private val appContext: Application, val id: String) : AndroidViewModel(appContext) {

    private val _paintingTaskDataDelegate = lazy {
        PaintingTaskManager.getPaintingTask(appContext, id)
    }

    /**
     * Reuses the cached resource for this id and resets its progress; if none exists, it builds
     * one from the task brief and registers it in the shared map, where restart and save later
     * look it up.
     */
    private val _paintingTaskProgressDelegate = lazy {
        PaintingTaskManager.run {
            val cacheTask = paintingTaskResources[id]
            printDebug(TAG) { "getPaintingTaskProgress, cacheTaskResource: $cacheTask" }
            if (cacheTask != null) {
                cacheTask.resetProgress()
                cacheTask.progress
            } else {
                val taskBrief = findPaintingTaskBrief(id)
                val resource = PaintingTaskResource(appContext, id, taskBrief).also {
                    paintingTaskResources[id] = it
                }
                resource.progress
            }
        }
    }

    /**
     * Open, so a subclass can supply other LiveData; the public read-only getters below always
     * read through these overridable properties.
     */
    open val _paintingTaskData: MutableLiveData<Resource<PaintingTask>> by _paintingTaskDataDelegate

    open val _paintingTaskProgress: MutableLiveData<Int> by _paintingTaskProgressDelegate

    val paintingTaskData: LiveData<Resource<PaintingTask>>
        get() = _paintingTaskData

    val paintingTaskProgress: LiveData<Int>
        get() = _paintingTaskProgress

    /**
     * Runs after every delete, restart or save result, whether it succeeded or failed.
     */
    internal fun uploadData() {
        DataSyncManager.upload(appContext, "type_my_work")
    }

    @MainThread
    fun deletePaintingTask(taskId: String, removeLocal: Boolean = false, removeRemote: Boolean = true, callback: PaintingTaskManager.DeleteCallback? = null) {
        // The wrapper runs uploadData before the caller's callback receives the result.
        PaintingTaskManager.deleteTask(taskId, removeLocal, removeRemote, object : PaintingTaskManager.DeleteCallback {
            override fun onResult(success: Boolean) {
                uploadData()
                callback?.onResult(success)
            }
        })
    }

    fun restartPaintingTask(taskId: String, force: Boolean = false, taskKey: String? = null, callback: PaintingTaskManager.DeleteCallback? = null) {
        val deleteCallback = object : PaintingTaskManager.DeleteCallback {
            override fun onResult(success: Boolean) {
                uploadData()
                callback?.onResult(success)
            }
        }

        printDebug(PaintingTaskManager.TAG) { "restartTask: $taskId" }

        val deletingTaskTracker = PaintingTaskManager.deletingTaskTracker

        // skip when the task is already being processed
        if (deletingTaskTracker.contains(taskId)) {
            return
        }

        // With no cached resource, restart returns silently: nothing is added to the tracker and
        // no callback runs.
        val cacheTaskResource = PaintingTaskManager.paintingTaskResources[taskId] ?: return

        // Added before any asynchronous work, so a concurrent restart or non-forced save of the
        // same id returns early.
        deletingTaskTracker.add(taskId)

        val restartTaskCallback = RestartTaskCallback(deleteCallback, taskId, force, cacheTaskResource, taskId)

        // An empty taskId completes with false at once, after the tracker entry has already been
        // added.
        if (TextUtils.isEmpty(cacheTaskResource.taskId)) {
            restartTaskCallback.complete(false)
            return
        }

        // Cancels a load still in flight so it cannot overwrite taskData after the LOADING state
        // below.
        cacheTaskResource.loadSubscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        val originTaskData = cacheTaskResource.taskData.value
        // LiveData value assignment must happen on the main thread, so this method must be called
        // from there.
        cacheTaskResource.taskData.value = Resource(ResourceStatus.LOADING, null, null)

        val deleteAction = RestartTaskAction(cacheTaskResource)

        val restartTaskObservable = RxObservable<Boolean>(deleteAction)

        val restartTaskObserver = RestartTaskObserver(cacheTaskResource, originTaskData, restartTaskCallback)

        // The action runs on the IO scheduler and the observer is called on the main thread, where
        // it can update taskData again.
        restartTaskObservable
            .subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(restartTaskObserver)
    }

    fun savePaintingTask(paintingTask: PaintingTask, facility: DrawingFacility?, releaseByComplete: Boolean = false, callback: PaintingTaskManager.DeleteCallback? = null, forceSave: Boolean = false, fullSize: Boolean = false) {
        val deleteCallback = object : PaintingTaskManager.DeleteCallback {
            override fun onResult(success: Boolean) {
                uploadData()
                callback?.onResult(success)
            }
        }

        printDebug(PaintingTaskManager.TAG) { "saveTask: $paintingTask, releaseByComplete: $releaseByComplete" }

        // skip when the task is already being processed, unless forced
        if (!forceSave && PaintingTaskManager.deletingTaskTracker.contains(paintingTask.id)) {
            return
        }

        val cacheTaskResource = PaintingTaskManager.paintingTaskResources[paintingTask.id]

        // With no cached resource, the callback gets false (so uploadData still runs), and the
        // failure is reported to Crashlytics for a sampled share of calls.
        if (cacheTaskResource == null) {

            deleteCallback.onResult(false)
            val e = RuntimeException("Fail to save task, cacheTaskResource is ${PaintingTaskManager.paintingTaskResources[paintingTask.id]}")

            val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance()

            var ratio = firebaseRemoteConfigManager.getLongValue("non_fatal_report_ratio", firebaseRemoteConfigManager.defaults["non_fatal_report_ratio"] as Long)
            // A ratio of zero or below becomes 100, so every failure is reported. For example,
            // with ratio 30, nextInt(0, 100) returns 0..99, so about 30% of failures are recorded;
            // with 100 or more, all are recorded.
            if (ratio <= 0L) {
                ratio = 100
            }
            if (ratio.toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            return
        }

        PaintingTaskManager.deletingTaskTracker.add(paintingTask.id)

        val saveTaskCallback = SavePaintingTaskCallback(paintingTask, releaseByComplete, cacheTaskResource, facility, deleteCallback)

        if (TextUtils.isEmpty(cacheTaskResource.taskId)) {
            saveTaskCallback.complete(false)
            return
        }

        cacheTaskResource.loadSubscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        val originTaskData = cacheTaskResource.taskData.value
        cacheTaskResource.taskData.value = Resource(ResourceStatus.LOADING, null, null)

        // Only when the task is being released on completion: cancels the facility's preview work
        // and recycles its section bitmaps before the save action runs.
        if (releaseByComplete && facility != null) {
            val previewDisposable = facility.previewDisposable
            if (previewDisposable?.isDisposed == false) {
                previewDisposable.dispose()
            }
            facility.recycleSectionBitmaps()
        }

        val saveAction = SavePaintingTaskAction(cacheTaskResource, fullSize, facility)

        val observable = RxObservable<Boolean>(saveAction)
        val observer = SavePaintingTaskObserver(cacheTaskResource, originTaskData, saveTaskCallback)
        observable
            .subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(observer)

    }

    fun checkDownloadStatus() {
        DownloadTracker.run {
            // downloadingIds maps a download key to a task id. The first entry for this task posts
            // a completion event with that key, and break ensures at most one event is posted.
            for (entry in downloadingIds) {
                if (entry.value == id) {
                    val completeEvent = DownloadCompleteEvent(entry.key, id)
                    eventBus.post(completeEvent)
                    break
                }
            }
        }
    }

}
