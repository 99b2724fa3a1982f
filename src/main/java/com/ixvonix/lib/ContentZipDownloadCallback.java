/*
 * Receives Downloader events for a task's content zip and relays them to the owning
 * PaintingTaskLoader and its emitter. A start is announced to PaintingTaskManager. Progress
 * becomes a scaled progress value plus an onNext of the task marked Downloading. A failure is
 * tracked as a ResourceError event before the emitter is errored.
 */
package com.ixvonix.lib;

import io.reactivex.SingleEmitter;
import kotlin.ranges.IntRange;
import android.os.Bundle;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;

public final class ContentZipDownloadCallback implements Downloader.Callback {

    public final long startTime;

    public final PaintingTaskLoader loader;
    public final SingleEmitter<PaintingTask> emitter;

    public ContentZipDownloadCallback(long startTime, PaintingTaskLoader loader, SingleEmitter<PaintingTask> emitter) {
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
        // Cancels the delayed messages 22 and 95 that resetProgressMessages schedules, so they no
        // longer fire once real progress arrives.
        loader.handler.removeMessages(22);
        loader.handler.removeMessages(95);
        // Maps download progress 0..100 onto 22..90, multiplying before the integer division:
        // progress 50 gives 22 + 3400 / 100 = 56, and progress 100 gives 90.
        PaintingTaskLoader.postProgress(loader, 22 + 68 * progress / 100);
        if (((RxObservable.Emitter) emitter).isDisposed()) {
            return;
        }
        PaintingTask paintingTask = loader.task;
        paintingTask.setResourceStatus(ResourceStatus.Downloading);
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
        // String.valueOf turns a null e into "null"; longer texts are cut to the 100 characters at
        // indices 0 through 99.
        params.putString("errorMsg2", String.valueOf(e).length() > 100?kotlin.text.StringsKt.substring(String.valueOf(e),new IntRange(0,99)):String.valueOf(e));
        companion.trackAdjustEvent("ResourceError", params);

        if (!((RxObservable.Emitter) emitter).isDisposed()) {
            Throwable exception = new Throwable(Intrinsics.k("Fail to download: ", errorMsg));
            // When tryOnError cannot deliver the error, it is passed to the global RxJava error
            // handler instead.
            if (!((RxObservable.Emitter) emitter).tryOnError(exception)) {
                io.reactivex.plugins.RxJavaPlugins.onError(exception);
            }
        }
    }
}
