/*
 * Waits in steps for an unlock ad to become ready while a task-list fragment is showing. When an
 * ad is ready, it shows a rewarded ad for the chosen task. onTick checks on each interval and
 * shows the ad as soon as a wrapper in the fragment's shared unlockAdWrappers is ready. onFinish
 * makes one last check when the countdown ends, and shows a failure toast and logs an error event
 * if no ad is ready. Both paths stop the timer once they act.
 */
package com.ixvonix.lib;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.UgcTaskListFragment;
import com.norsalix.art.activity.fragment.UgcTaskListFragment.TaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class AdUnlockTimer extends CountDownTimer {

    public final TaskClickListener listener;
    public final PaintingTaskBrief brief;
    public final FragmentActivity activity;
    public final UgcTaskListFragment fragment;
    public final String taskId;

    @Override
    public void onFinish() {
        // If the fragment is no longer resumed, the final check is skipped entirely and the
        // loading state is left unchanged.
        if (!fragment.isResumed()) {
            return;
        }

        fragment.showAdLoading(false);
        UnlockStateManager unlockManager = UnlockStateManager.INSTANCE;
        FragmentActivity hostActivity = activity;

        if (unlockManager.hasReadyWrapper(hostActivity, UgcTaskListFragment.unlockAdWrappers)) {
            // The ad id is saved and the ad recorded only when the listener reports that it
            // actually showed the ad.
            if (listener.showRewardAdForPendingTask(brief)) {
                listener.saveAdShownTaskId(taskId, false);
                AdShowPolicy.recordAdShown("ad_unlock_ugc");
            }
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show();
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
        }

        // The timer is cancelled here for both outcomes, after the final check.
        this.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.isResumed()) {
            UnlockStateManager unlockManager = UnlockStateManager.INSTANCE;
            FragmentActivity hostActivity = activity;

            // When no wrapper is ready, this tick does nothing and the timer keeps running until
            // the next tick or onFinish.
            if (unlockManager.hasReadyWrapper(hostActivity, UgcTaskListFragment.unlockAdWrappers)) {
                if (listener.showRewardAdForPendingTask(brief)) {
                    AdShowPolicy.recordAdShown("ad_unlock_ugc");
                    listener.saveAdShownTaskId(taskId, false);
                }

                // Loading is hidden and the timer cancelled whenever an ad is ready, even if
                // showRewardAdForPendingTask returned false, so onFinish does not run after that.
                fragment.showAdLoading(false);
                cancel();
            }
        }
    }


    public AdUnlockTimer(UgcTaskListFragment fragment, FragmentActivity activity, TaskClickListener listener, PaintingTaskBrief brief, String taskId, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.activity = activity;
        this.listener = listener;
        this.brief = brief;
        this.taskId = taskId;
    }
}
