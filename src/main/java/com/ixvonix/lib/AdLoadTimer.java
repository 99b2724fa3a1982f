package com.ixvonix.lib;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.UgcTaskListFragment;

/**
 * Waits for an unlock ad of the wrapper list while the list of user-made pictures shows its
 * loading view. The first tick that finds one shows it; at the end a last check shows it or
 * reports that no ad came. Nothing happens while the fragment is not resumed.
 */
public final class AdLoadTimer extends CountDownTimer {
    public final UgcTaskListFragment fragment;
    public final FragmentActivity activity;
    public final UnlockRewardListener listener;

    public AdLoadTimer(UgcTaskListFragment fragment, FragmentActivity activity, UnlockRewardListener listener, long millisInFuture, long countDownInterval) {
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
