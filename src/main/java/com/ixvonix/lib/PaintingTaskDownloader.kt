/*
 * Finishes loading a painting task as an Rx source, stepping it through download, unzip and
 * preparation. It resolves the task brief, records Downloaded and then Ready in TaskStorage, and
 * posts progress 91, 92 and 93 along the way. The in-memory task status follows each storage
 * update. Any failed step ends the emitter with an error and stops. Success emits the prepared
 * PaintingTask after reporting status 95.
 */
package com.ixvonix.lib

import io.reactivex.plugins.RxJavaPlugins
import android.os.Bundle

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.ResourceStatus
import com.norsalix.art.utils.FirebaseRemoteConfigManager

import java.io.IOException

import kotlin.random.Random

class PaintingTaskDownloader
constructor(val resource: PaintingTaskResource) : TaskSource<PaintingTask> {
    // The emitter must be a RxObservable.Emitter, since every branch casts it and any other type
    // throws ClassCastException.
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun subscribe(emitter: ObservableEmitter<PaintingTask>) {
        //<editor-fold defaultstate="collapsed" desc="Begin">
        System.currentTimeMillis()
        // A brief already on the resource is used first; otherwise it is looked up by painting id.
        val taskBrief = resource.taskBrief ?: TaskStorage.getTaskBrief(resource.paintingId)
        // Fails the emitter only if it is not disposed. If c rejects the error, it goes to RxJavaPlugins.onError.
        // Every failure is also sampled to Crashlytics and logged as ResourceError.
        val failBlock = fun (emitter: ObservableEmitter<PaintingTask>, message: String, reportMessage: String, errorType: String): Unit {
            val createEmitter = emitter as RxObservable.Emitter<PaintingTask>
            if (!createEmitter.isDisposed()) {
                val error = Throwable(message)
                if (!createEmitter.tryOnError(error)) {
                    RxJavaPlugins.onError(error)
                }
            }

            val throwable = RuntimeException("$reportMessage${resource.paintingId}")
            val manager = FirebaseRemoteConfigManager.getInstance()
            val reportRatio = manager.getLong(
                "non_fatal_report_ratio",
                manager.defaultValues["non_fatal_report_ratio"] as Long
            )
            if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(throwable)
            }

            EventTracker.logEvent("ResourceError", Bundle().apply {
                putString("cardName", resource.paintingId)
                putString("errorType", errorType)
            })
        }

        // A missing brief fails with "Invalid data" only, with no Crashlytics sample or
        // ResourceError event.
        if (taskBrief == null) {
            val createEmitter = emitter as RxObservable.Emitter<PaintingTask>
            if (!createEmitter.isDisposed()) {
                val error = Throwable("Invalid data")
                if (!createEmitter.tryOnError(error)) {
                    RxJavaPlugins.onError(error)
                }
            }
            return
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="1. Downloading">
        PaintingTaskLoader.postProgress(resource, 91)
        TaskStorage.TaskStorage_updateResourceStatus(
            taskBrief,
            ResourceStatus.Downloaded
        ).let {
            System.currentTimeMillis()

            // A negative result from the storage update counts as a failed write.
            if (it < 0L) {
                failBlock(
                    emitter,
                    "Fail to save database",
                    "Failed to save downloaded into database ",
                    "db"
                )

                return
            }
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="2. Unzip">
        PaintingTaskLoader.postProgress(resource, 92)
        // The in-memory status is set only after storage has accepted Downloaded.
        resource.paintingTask.resourceStatus = ResourceStatus.Downloaded
        // With no observers on the status subject the task is emitted right away, skipping unzip
        // and preparation, so it stays Downloaded.
        if (!resource.statusSubject.hasObservers()) {
            val createEmitter = emitter as RxObservable.Emitter<PaintingTask>
            if (!createEmitter.isDisposed()) {
                resource.reportStatus(95)
                createEmitter.onSuccess(resource.paintingTask)
            }
            return
        }

        System.currentTimeMillis()
        val isUnzipped = resource.isUnzipped()

        System.currentTimeMillis()
        // On a failed unzip the files and the unzipped record are removed before the error is
        // sent.
        if (!isUnzipped) {
            resource.clearFiles()
            TaskStorage.deleteUnziped(resource.paintingId)
            failBlock(emitter, "Fail to unzip", "Failed to unzip ", "unzip")
            return
        }

        PaintingTaskLoader.postProgress(resource, 93)
        System.currentTimeMillis()
        // Ready is written to storage only after the unzip check has passed.
        val updatedArtworkBriefCount = TaskStorage.TaskStorage_updateResourceStatus(
            taskBrief,
            ResourceStatus.Ready
        )

        System.currentTimeMillis()
        if (updatedArtworkBriefCount < 0L) {
            failBlock(
                emitter,
                "Fail to save database",
                "Failed to save ready into database ",
                "saveReady"
            )

            return
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="3. Prepare">
        resource.paintingTask.resourceStatus = ResourceStatus.Ready
        System.currentTimeMillis()

        // Preparation reports failure through sectionInfoStatus, which is checked right after.
        resource.prepareSections()
        System.currentTimeMillis()

        if (resource.paintingTask.sectionInfoStatus ==
            PaintingTask.Status.ERROR) {
            failBlock(
                emitter,
                "Fail to prepare painting task",
                "Failed to prepare painting task ",
                "prepare"
            )

            return
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Finish">
        val createEmitter = emitter as RxObservable.Emitter<PaintingTask>
        // Nothing is emitted if the subscriber has already disposed.
        if (!createEmitter.isDisposed()) {
            resource.reportStatus(95)
            createEmitter.onSuccess(resource.paintingTask)
        }
        //</editor-fold>
    }
}
