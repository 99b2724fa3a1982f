package com.ixvonix.lib;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;

/**
 * Waits for an unlock ad of the library's wrapper list while the loading view shows. The first
 * tick that finds one shows it with the special-card listener; at the end a last check shows it
 * or reports that no ad came. Nothing happens while the fragment is not resumed.
 */
public final class AdLoadingTimer extends CountDownTimer {
    public final PaintingTaskListFragment fragment;
    public final FragmentActivity activity;
    public final SpecialCardAdListener listener;

    public AdLoadingTimer(PaintingTaskListFragment fragment, FragmentActivity activity, SpecialCardAdListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!fragment.isResumed()) {
            return;
        }
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        if (dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
            dispatcher.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, listener);
            EventTracker.logEvent("RewardVideo_SpecialCard_show");
            fragment.showAdLoading(false);
            // Cancelled once shown, so onFinish cannot show a second ad.
            cancel();
        }
    }

    @Override
    public void onFinish() {
        if (!fragment.isResumed()) {
            return;
        }
        fragment.showAdLoading(false);
        UnlockStateManager dispatcher = UnlockStateManager.INSTANCE;
        if (dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
            dispatcher.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, listener);
            EventTracker.logEvent("RewardVideo_SpecialCard_show");
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show();
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
        }
        cancel();
    }
}
