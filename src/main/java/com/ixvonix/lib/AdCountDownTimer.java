package com.ixvonix.lib;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.DailyFragment;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailListener;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Waits for the "enter" ad of a task picked in the task detail dialog while the loading view
 * shows. The first tick that finds one shows it; the ad counts as shown only when it really was.
 * At the end a last check shows it or reports that no ad came. Nothing happens while the dialog
 * is not resumed.
 */
public final class AdCountDownTimer extends CountDownTimer {
    public final Activity activity;
    public final TaskDetailListener listener;
    public final PaintingTaskBrief task;
    public final String from;
    public final int taskTag;
    public final String taskId;
    public final TaskDetailDialogFragment fragment;

    public AdCountDownTimer(Activity activity, TaskDetailListener listener, PaintingTaskBrief task, String from, int taskTag, String taskId, TaskDetailDialogFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.listener = listener;
        this.task = task;
        this.from = from;
        this.taskTag = taskTag;
        this.taskId = taskId;
        this.fragment = fragment;
    }

    private void showEnterAd() {
        if (listener.showEnterAd(task, from, taskTag)) {
            AdShowPolicy.recordAdShown("ad_new_card");
            listener.markTaskAdShown(taskId, false);
            fragment.shownAdToUnlock = true;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!fragment.isResumed()) {
            return;
        }
        if (UnlockStateManager.INSTANCE.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            showEnterAd();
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
        if (UnlockStateManager.INSTANCE.hasReadyWrapper(activity, DailyFragment.enterDailyAdWrappers)) {
            showEnterAd();
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show();
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
        }
        cancel();
    }
}
