/*
 * TrackingCallback that does nothing: track ignores every call, getCount always returns zero, and
 * callers share the single instance.
 */
package com.ixvonix.lib;

public final class NoOpTracker implements TrackingCallback {
    public static final NoOpTracker instance = new NoOpTracker();

    @Override
    public void track() {
    }

    @Override
    public int getCount() {
        return 0;
    }
}
