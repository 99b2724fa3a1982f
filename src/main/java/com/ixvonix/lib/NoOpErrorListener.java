/*
 * Error callback that ignores every error; INSTANCE can be shared wherever a callback is required.
 */
package com.ixvonix.lib;

public final class NoOpErrorListener implements ErrorCallback {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onError(Exception e) {
    }
}
