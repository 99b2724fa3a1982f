/*
 * Observer for the animation load started by handleTaskAnim. Completion and subscription need no
 * action, and an error's message is passed to Intrinsics.k.
 */
package com.ixvonix.lib;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public final class TaskAnimObserver implements CompletableObserver {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.k("handleTaskAnim failed: ", e.getMessage() );
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.e(d, "d");
    }
}
