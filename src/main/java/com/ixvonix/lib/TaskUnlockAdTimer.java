/*
 * Polls for a ready ad while a countdown runs, to unlock a painting task as soon as a wrapper from
 * DailyFragment.enterDailyAdWrappers is ready. On each tick, once an ad is ready, it tries to show
 * it, hides the fragment's loading state and cancels the timer. If the countdown ends first,
 * onFinish makes one last attempt or reports failure with a toast and an ErrorMessage_onCreate
 * event.
 */
package com.ixvonix.lib;

import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.DailyFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.TaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class TaskUnlockAdTimer extends CountDownTimer {

    public final PaintingTaskListFragment fragment;
    public final FragmentActivity activity;
    public final TaskClickListener listener;
    public final String source;
    public final int position;
    public final String placement;
    public final PaintingTaskBrief brief;

    public TaskUnlockAdTimer(PaintingTaskListFragment fragment, FragmentActivity activity, TaskClickListener listener, PaintingTaskBrief brief, String placement, int position, String source, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.activity = activity;
        this.listener = listener;
        this.brief = brief;
        this.placement = placement;
        this.position = position;
        this.source = source;
    }

    @Override
    public void onFinish() {
        // Nothing here runs unless the fragment is resumed.
        if (fragment.isResumed()) {
            fragment.showAdLoading(false);
            if (UnlockStateManager.INSTANCE.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
                // The ad is marked and recorded only when showDailyAdForTask reports that it was
                // shown.
                if (listener.showDailyAdForTask(brief, placement, position)) {
                    listener.markEnterAdShown(source, false);
                    AdShowPolicy.recordAdShown("ad_new_card");
                }
            } else {
                ToastHolder.INSTANCE.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
                ParseUtils.logSingleParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
            }
            cancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks that arrive while the fragment is not resumed are ignored, and the countdown keeps
        // running.
        if (!fragment.isResumed()) return;
        if (UnlockStateManager.INSTANCE.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            if (listener.showDailyAdForTask(brief, placement, position)) {
                AdShowPolicy.recordAdShown("ad_new_card");
                listener.markEnterAdShown(source, false);
            }
            fragment.showAdLoading(false);
            // Cancelling stops further ticks and keeps onFinish from running, so the ad is not
            // tried a second time.
            cancel();
        }
    }
}
