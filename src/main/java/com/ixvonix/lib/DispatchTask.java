/*
 * Packs one event for a MediaSourceEvents listener into a Runnable: when run, it passes the
 * captured period's window index and period id, plus the captured state, to onEvent.
 */
package com.ixvonix.lib;

public final class DispatchTask implements Runnable {

    public final MediaSourceEvents.MediaPeriodId periodInfo;

    public final MediaSourceEvents listener;
    public final int state;

    public DispatchTask(MediaSourceEvents.MediaPeriodId mediaPeriodId, MediaSourceEvents mediaSourceEvents, int state) {
        this.periodInfo = mediaPeriodId;
        this.listener = mediaSourceEvents;
        this.state = state;
    }

    @Override
    public final void run() {
        MediaSourceEvents.MediaPeriodId mediaPeriodId = this.periodInfo;
        MediaSourceEvents mediaSourceEvents = this.listener;
        int state = this.state;
        // The values fixed at construction are what the listener receives, whenever the task runs.
        mediaSourceEvents.onEvent(mediaPeriodId.windowIndex, mediaPeriodId.periodId, state);
    }
}
