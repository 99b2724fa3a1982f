package com.ixvonix.lib;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;

import java.io.IOException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Prepares a task made on the device (its files are already there, nothing is downloaded): the
 * config and the stored progress are read, then the task is emitted. A config that cannot be
 * parsed ends the stream with an error.
 */
public final class TaskResourceSource implements SingleOnSubscribe<PaintingTask> {

    public final PaintingTaskLoader loader;

    public TaskResourceSource(PaintingTaskLoader loader) {
        this.loader = loader;
    }

    @Override
    public void subscribe(SingleEmitter<PaintingTask> emitter) throws IOException, ClassNotFoundException {
        Intrinsics.e(emitter, "emitter");
        RxObservable.Emitter<PaintingTask> rxEmitter = (RxObservable.Emitter<PaintingTask>) emitter;
        PaintingTaskLoader.postProgress(loader, 2);
        loader.task.setResourceStatus(ResourceStatus.Ready);
        PaintingTaskLoader.postProgress(loader, 90);
        loader.loadTaskInfo();
        loader.resetProgressMessages(95);
        if (loader.task.getSectionInfoStatus() == PaintingTask.Status.ERROR) {
            if (!rxEmitter.isDisposed()) {
                Throwable exception = new Throwable("Fail to prepare painting task");
                if (!rxEmitter.tryOnError(exception)) {
                    io.reactivex.plugins.RxJavaPlugins.onError(exception);
                }
            }
            return;
        }
        if (rxEmitter.isDisposed()) {
            return;
        }
        rxEmitter.onSuccess(loader.task);
    }
}
