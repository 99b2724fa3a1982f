/*
 * Polls a countdown for a ready enter ad before opening a ranking task, and shows a toast if time
 * runs out first. On each tick it checks the shared enter-ad wrappers; once one is ready it hides
 * the fragment's loading state, tries to show the ad and cancels the timer. onFinish makes one
 * last check and, if no ad is ready, shows a failure toast and logs an error event. Both callbacks
 * do nothing while the fragment is not resumed.
 */
package com.ixvonix.lib;

import android.os.CountDownTimer;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.DailyFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.activity.fragment.RankingTaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class AdWaitTimer extends CountDownTimer {

    public final RankingFragment fragment;
    public final FragmentActivity activity;
    public final RankingTaskClickListener listener;
    public final PaintingTaskBrief task;
    public final String taskId;
    public final int position;
    public final String placement;

    public AdWaitTimer(RankingFragment fragment, FragmentActivity activity, RankingTaskClickListener taskClickListener, PaintingTaskBrief paintingTaskBrief, String taskId, int position, String placement, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.activity = activity;
        this.listener = taskClickListener;
        this.task = paintingTaskBrief;
        this.taskId = taskId;
        this.position = position;
        this.placement = placement;
    }

    @Override
    public void onFinish() {
        if (!this.fragment.isResumed()) {
            return;
        }
        this.fragment.showLoading(false);
        if (UnlockStateManager.INSTANCE.hasReadyWrapper(this.activity, DailyFragment.enterDailyAdWrappers)) {
            RankingTaskClickListener clickListener = this.listener;
            PaintingTaskBrief paintingTaskBrief = this.task;
            String taskId = this.taskId;
            // The ad is recorded and the task marked only when the enter ad was shown.
            if (clickListener.showEnterAdForTask(paintingTaskBrief, taskId, this.position)) {
                this.listener.markTaskShownEnterAd(this.placement, false);
                AdShowPolicy.recordAdShown("ad_new_card");
            }
        } else {
            ToastHolder.makeText(this.activity, R.string.toast_message_unlock_fail, 0).show();
            ParseUtils.logParamEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
        }
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // A tick that arrives while the fragment is paused is skipped without cancelling, so
        // polling carries on with the next tick once the fragment resumes.
        if (!this.fragment.isResumed()) {
            return;
        }
        if (UnlockStateManager.INSTANCE.hasReadyWrapper(this.activity, DailyFragment.enterDailyAdWrappers)) {
            RankingTaskClickListener clickListener = this.listener;
            PaintingTaskBrief paintingTaskBrief = this.task;
            String taskId = this.taskId;
            // Unlike onFinish, this records the ad before marking the task; in both places, both
            // steps happen only when the ad was shown.
            if (clickListener.showEnterAdForTask(paintingTaskBrief, taskId, this.position)) {
                AdShowPolicy.recordAdShown("ad_new_card");
                this.listener.markTaskShownEnterAd(this.placement, false);
            }
            // Loading is hidden and the timer cancelled as soon as a wrapper is ready, even if
            // showing the ad failed, so neither later ticks nor onFinish retry.
            this.fragment.showLoading(false);
            cancel();
        }
    }
}
