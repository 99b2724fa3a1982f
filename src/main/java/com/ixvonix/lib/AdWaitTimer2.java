/*
 * Counts down while a rewarded unlock ad loads, checking the activity's shared unlockAdWrappers on
 * each tick. When one is ready, it shows the ad through the supplied callback, logs a show event,
 * hides the loading indicator and cancels itself. If time runs out, onFinish makes one last check
 * and then either shows the ad or shows a failure toast and logs an error event.
 * TaskUnlockObserver5 creates it, starts it and turns the loading indicator on before the first
 * tick.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.os.CountDownTimer;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;

import java.util.Objects;

public final class AdWaitTimer2 extends CountDownTimer {

    public final Activity context;
    public final UnlockAdCallback listener;
    public final TaskFinishedWithRecommendListActivity activity;

    public AdWaitTimer2(Activity context,
            UnlockAdCallback listener,
            TaskFinishedWithRecommendListActivity activity,
            long totalWaitTime,
            long intervalTime) {
        super(totalWaitTime, intervalTime);
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Runs only if no tick found a ready ad. The indicator is hidden first, so it goes away on
     * both branches below.
     */
    @Override
    public void onFinish() {
        this.activity.showAdLoading(false);
        UnlockStateManager unlockStateManager = UnlockStateManager.INSTANCE;
        Activity activity = this.context;

        TaskFinishedWithRecommendListActivity.Companion
                companion = TaskFinishedWithRecommendListActivity.Companion;
        Objects.requireNonNull(companion);
        if (unlockStateManager.hasReadyWrapper(activity,
                TaskFinishedWithRecommendListActivity.unlockAdWrappers)) {
            Objects.requireNonNull(companion);
            unlockStateManager.showAdByType(this.context, "unlock",
                    TaskFinishedWithRecommendListActivity.unlockAdWrappers, this.listener);
            EventTracker.Companion.logEventWithDefaults(
                    EventTracker.Companion,
                    "RewardVideo_SpecialCard_show",
                    null, 2);
        } else {
            // Duration 0 selects the short toast length.
            ToastHolder.makeText(this.context, R.string.toast_message_unlock_fail, 0).show();
            String event = "ErrorMessage_onCreate";
            ParseUtils.logSingleParamEvent("type", "Ad is not ready",
                    EventTracker.Companion, event);
        }
        cancel();
    }

    /**
     * Called every intervalTime milliseconds. With the 7000 and 700 values the observer passes,
     * that gives about ten checks before onFinish.
     */
    @Override
    public void onTick(long l) {
        UnlockStateManager unlockStateManager = UnlockStateManager.INSTANCE;
        Activity activity = this.context;
        TaskFinishedWithRecommendListActivity.Companion
                companion = TaskFinishedWithRecommendListActivity.Companion;
        Objects.requireNonNull(companion);
        if (unlockStateManager.hasReadyWrapper(activity,
                TaskFinishedWithRecommendListActivity.unlockAdWrappers)) {
            cancel();
        }
        Activity activity2 = this.context;

        Objects.requireNonNull(companion);
        if (unlockStateManager.hasReadyWrapper(activity2,
                TaskFinishedWithRecommendListActivity.unlockAdWrappers)) {
            Objects.requireNonNull(companion);
            // The ad goes through the caller's callback, so the reward is handled the same way as
            // an ad shown at once. Cancelling afterwards stops later ticks and onFinish, so the ad
            // is not shown again.
            unlockStateManager.showAdByType(this.context, "unlock",
                    TaskFinishedWithRecommendListActivity.unlockAdWrappers, this.listener);
            EventTracker.Companion.logEventWithDefaults(
                    EventTracker.Companion, "RewardVideo_SpecialCard_show",
                    null, 2);
            this.activity.showAdLoading(false);
            cancel();
        }
    }
}
