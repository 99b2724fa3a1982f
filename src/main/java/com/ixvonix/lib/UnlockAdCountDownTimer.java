/*
 * Counts down while an unlock ad loads for a task detail dialog. Each tick checks whether a ready
 * unlock ad wrapper exists and the fragment is resumed; if both hold, it shows the ad with the
 * given callback, logs a show event, hides the loading state and cancels itself. When time runs
 * out first, onFinish makes one last attempt or shows a failure toast and logs an error event.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.os.CountDownTimer;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;

public final class UnlockAdCountDownTimer extends CountDownTimer {

    /**
     * The fragment must not be null, since both onTick and onFinish read it first.
     */
    public UnlockAdCountDownTimer(
            final Activity activity,
            final AdUnlockCallback listener,
            final TaskDetailDialogFragment fragment,
            final long millisInFuture,
            final long countDownInterval
    ) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.listener = listener;
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        boolean hasLoaded = dispatcher.hasReadyWrapper(activity, TaskFinishedWithRecommendListActivity.unlockAdWrappers);
        // If either condition is missing, nothing happens on this tick and the next tick checks
        // again.
        if (!fragment.isResumed() || !hasLoaded) {
            return;
        }
        dispatcher = UnlockStateManager.INSTANCE;
        Activity currentActivity = this.activity;
        dispatcher.showAdByType(currentActivity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers, listener);
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
        this.fragment.showAdLoading(false);
        // Cancelling stops further ticks and skips onFinish, so this timer shows the ad at most
        // once.
        this.cancel();
    }

    @Override
    public void onFinish() {
        // When time runs out, the loading state is hidden either way. On a resumed screen the ad
        // is shown if it is ready; otherwise a failure toast and an error event follow.
        this.fragment.showAdLoading(false);
        // A fragment that is not resumed gets neither an ad nor a toast, though its loading state
        // was already hidden.
        if (!fragment.isResumed()) {
            return;
        }
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;

        boolean hasReady = dispatcher.hasReadyWrapper(this.activity, TaskFinishedWithRecommendListActivity.unlockAdWrappers);
        if (hasReady) {
            dispatcher.showAdByType(this.activity, "unlock", TaskFinishedWithRecommendListActivity.unlockAdWrappers, this.listener);
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
        } else {
            ToastHolder.INSTANCE.makeText(this.activity, R.string.toast_message_unlock_fail, 0).show();
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
        }
        this.cancel();
    }
    public final Activity activity;
    public final AdUnlockCallback listener;
    public final TaskDetailDialogFragment fragment;
}
