/*
 * Runs once unlocking a task through an ad is confirmed. It calls markEnterAdShown with false for
 * the task id, turns off the fragment's ad loading state, loads an "unlock" ad for the activity,
 * records an ad shown under the task's unlock placement, and opens the task detail.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.TaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class UnlockTaskCallback extends AdManager.AdListener {
    public final Activity activity;
    public final PaintingTaskBrief task;
    public final PaintingTaskListFragment fragment;
    public final TaskClickListener listener;

    public UnlockTaskCallback(TaskClickListener listener, PaintingTaskBrief task, PaintingTaskListFragment fragment, Activity activity) {
        this.listener = listener;
        this.task = task;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override // com.ixvonix.lib.AdManager.AdListener
    public void onUnlockConfirmed() {
        this.listener.markEnterAdShown(this.task.getId(), false);
        this.fragment.showAdLoading(false);
        AdConfigManager.INSTANCE.loadAd(this.activity, "unlock");
        AdShowPolicy.recordAdShown(this.listener.getAdUnlockPlacement(this.task));
        this.listener.openTaskDetail(this.task, false);
    }
}
