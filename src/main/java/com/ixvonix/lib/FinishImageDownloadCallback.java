/*
 * Receives Downloader events for a task's finished image and relays them to the owning
 * PaintingTaskLoader and the emitter of its resource pipeline. Progress is scaled into the
 * loader's progress value and sent as an onNext of the task marked Downloading. A failure is
 * tracked as a ResourceError event and then errors the emitter unless it is already disposed.
 */
package com.ixvonix.lib;

import io.reactivex.SingleEmitter;
import kotlin.ranges.IntRange;
import android.os.Bundle;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;

public final class FinishImageDownloadCallback implements Downloader.Callback {

    public final long startTime;

    public final PaintingTaskLoader loader;
    public final SingleEmitter<PaintingTask> emitter;

    public FinishImageDownloadCallback(long startTime, PaintingTaskLoader loader, SingleEmitter<PaintingTask> emitter) {
        this.startTime = startTime;
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onStart(String taskId) {
        Intrinsics.e(taskId, "taskId");
        System.currentTimeMillis();
        PaintingTaskManager.Companion.onDownloadStart( taskId);
    }

    @Override
    public void onProgress(String taskId, int progress) {
        Intrinsics.e(taskId, "taskId");
        // Removes the pending messages 22 and 95 scheduled by resetProgressMessages before real
        // progress is posted.
        loader.handler.removeMessages(22);
        loader.handler.removeMessages(95);
        // Integer arithmetic maps 0..100 onto 22..90: progress 25 gives 22 + 1700 / 100 = 39.
        PaintingTaskLoader.postProgress(loader, 22 + 68 * progress / 100);
        if (((RxObservable.Emitter) emitter).isDisposed()) {
            return;
        }
        PaintingTask task2 = loader.task;
        task2.setResourceStatus(ResourceStatus.Downloading);
        ((RxObservable.Emitter) emitter).onNext( loader.task);
    }

    @Override
    public void onFailed(String taskId, String errorMsg, Throwable e) {
        Intrinsics.e(taskId, "taskId");
        Intrinsics.e(errorMsg, "errorMsg");
        if (e != null) {
            e.getMessage();
        }
        EventTracker.Companion companion = EventTracker.Companion;

       loader.getClass();
       Bundle params = new Bundle();
       params.putString("cardName",taskId);
       params.putString("errorType", "download");
       params.putString("errorMsg", errorMsg);
       // A null e is reported as the text "null"; anything over 100 characters keeps only indices
       // 0 through 99.
       params.putString("errorMsg2", String.valueOf(e).length() > 100?kotlin.text.StringsKt.substring(String.valueOf(e),new IntRange(0,99)):String.valueOf(e));
       companion.trackAdjustEvent("ResourceError", params);

        if (!((RxObservable.Emitter) emitter).isDisposed()) {
            Throwable exception = new Throwable(Intrinsics.k("Fail to download: ", errorMsg));

            // A refused tryOnError hands the error to RxJavaPlugins.onError instead.
            if (!((RxObservable.Emitter) emitter).tryOnError(exception)) {
                io.reactivex.plugins.RxJavaPlugins.onError(exception);
            }
        }
    }
}
