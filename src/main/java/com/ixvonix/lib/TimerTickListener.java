/*
 * Timer listener that on each tick reads the controller's timeoutRunnable and runs it when it is
 * non-null, so clearing that field skips the action.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.notifier.Timer;

public final class TimerTickListener implements Timer.Listener {
    public final AdRefreshController presenter;

    @Override
    public final void onTimePassed() {
        Objects.onNotNull(presenter.timeoutRunnable, Runnable::run);
    }

    public TimerTickListener(AdRefreshController adRefreshController) {
        this.presenter = adRefreshController;
    }
}
