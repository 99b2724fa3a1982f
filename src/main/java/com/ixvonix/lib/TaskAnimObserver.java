package com.ixvonix.lib;

/**
 * Receives the outcome of animation loading; neither completion nor failure changes loader state.
 */
public final class TaskAnimObserver implements CompletionObserver {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.k("handleTaskAnim failed: ", e.getMessage() );
    }

    @Override
    public void onSubscribe(Subscription2 d) {
        Intrinsics.e(d, "d");
    }
}
