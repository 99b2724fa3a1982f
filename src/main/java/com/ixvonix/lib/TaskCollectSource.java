package com.ixvonix.lib;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * A background job written as a Completable: the source runs when subscribed and ends it through
 * the ResultSuccess it is handed. Also says which task ids the lists may show.
 */
public final class TaskCollectSource extends Completable {

    public final CompletableOnSubscribe source;

    public TaskCollectSource(CompletableOnSubscribe source) {
        this.source = source;
    }

    /**
     * False for an id the server has blocked; such tasks are left out of the lists.
     */
    public static boolean isValidTask(String id) {
        return !BlockedResources.blockedIds.contains(id);
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.create(emitter -> source.subscribe(new ResultSuccess(emitter))).subscribe(observer);
    }

    /**
     * The emitter the source receives; complete() and onComplete() both end the job.
     */
    public static final class ResultSuccess implements CompletableEmitter, Marker3 {
        private final CompletableEmitter emitter;

        ResultSuccess(CompletableEmitter emitter) {
            this.emitter = emitter;
        }

        public void complete() {
            emitter.onComplete();
        }

        @Override
        public void onComplete() {
            emitter.onComplete();
        }

        @Override
        public void onError(Throwable error) {
            emitter.onError(error);
        }

        @Override
        public boolean tryOnError(Throwable error) {
            return emitter.tryOnError(error);
        }

        @Override
        public void setDisposable(Disposable disposable) {
            emitter.setDisposable(disposable);
        }

        @Override
        public void setCancellable(Cancellable cancellable) {
            emitter.setCancellable(cancellable);
        }

        @Override
        public boolean isDisposed() {
            return emitter.isDisposed();
        }
    }
}
