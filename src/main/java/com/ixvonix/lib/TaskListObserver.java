package com.ixvonix.lib;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Receives the end of a task list fetch; TaskListFetcher has already stored the list, so neither
 * completion nor failure changes anything here.
 */
public final class TaskListObserver implements CompletableObserver {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.k("refreshTaskList failed: ", e.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.e(d, "d");
    }
}
