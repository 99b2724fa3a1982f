// Stands in for RxJava's SingleCreate under its renamed name (also reached as h45): a Single made from
// a SingleOnSubscribe. The source is handed the emitter as an RxObservable.Emitter, the type its
// callers cast it to; Single.create does the work.
package com.ixvonix.lib;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

public final class RxObservable<T> extends Single<T> {
    public final SingleOnSubscribe<T> source;

    public RxObservable(SingleOnSubscribe<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.<T>create(emitter -> source.subscribe(new Emitter<>(emitter))).subscribe(observer);
    }

    /** The emitter the source receives; each call goes to RxJava's own emitter. */
    public static final class Emitter<T> implements SingleEmitter<T> {
        private final SingleEmitter<T> emitter;

        Emitter(SingleEmitter<T> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(T value) {
            emitter.onSuccess(value);
        }

        /** The one value of the Single, as onSuccess. */
        public void onNext(T value) {
            onSuccess(value);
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
