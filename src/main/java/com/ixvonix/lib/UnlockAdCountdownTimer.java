package com.ixvonix.lib;

import android.app.Activity;
import android.os.CountDownTimer;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

/**
 * Waits for the MAX "unlock" ad of the library's unlock test while the loading view shows, then
 * shows it with the callback that opens the task once the ad closes. At the end a last check
 * shows it or reports that no ad came. Nothing happens while the fragment is not resumed.
 */
public final class UnlockAdCountdownTimer extends CountDownTimer {
    public final PaintingTaskListFragment fragment;
    public final UnlockTaskCallback callback;
    public final Activity activity;

    public UnlockAdCountdownTimer(PaintingTaskListFragment fragment, UnlockTaskCallback callback, Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!fragment.isResumed()) {
            return;
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback);
            fragment.showAdLoading(false);
            // Cancelled once shown, so onFinish cannot show it again.
            cancel();
        }
    }

    @Override
    public void onFinish() {
        if (!fragment.isResumed()) {
            return;
        }
        fragment.showAdLoading(false);
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback);
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show();
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
        }
        cancel();
    }
}
