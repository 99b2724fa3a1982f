// Stands in for RxJava's CompletableCreate under its renamed name (also reached as k35 and Scheduler):
// a Completable made from a CompletableOnSubscribe. The source is handed the emitter as a
// BannerObservable.Emitter, the type its callers cast it to; Completable.create does the work.
package com.ixvonix.lib;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public final class BannerObservable extends Completable {
    public final CompletableOnSubscribe source;

    public BannerObservable(CompletableOnSubscribe source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        Completable.create(emitter -> source.subscribe(new Emitter(emitter))).subscribe(observer);
    }

    /** The emitter the source receives; each call goes to RxJava's own emitter. */
    public static final class Emitter implements CompletableEmitter, Marker3 {
        private final CompletableEmitter emitter;

        Emitter(CompletableEmitter emitter) {
            this.emitter = emitter;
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
