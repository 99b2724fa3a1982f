/*
 * Packages a dispatch call on a MediaSourceEvents so it can run later. When run executes, it
 * passes the first and second parts of the captured MediaPeriodId.
 */
package com.ixvonix.lib;

public final class DeferredCallRunnable implements Runnable {

    public final MediaSourceEvents.MediaPeriodId a;

    public final MediaSourceEvents b;

    @Override
    public final void run() {
        MediaSourceEvents.MediaPeriodId mediaPeriodId = this.a;
        this.b.dispatch(mediaPeriodId.first, mediaPeriodId.second);
    }

    public DeferredCallRunnable(MediaSourceEvents.MediaPeriodId mediaPeriodId, MediaSourceEvents mediaSourceEvents) {
        this.a = mediaPeriodId;
        this.b = mediaSourceEvents;
    }
}
