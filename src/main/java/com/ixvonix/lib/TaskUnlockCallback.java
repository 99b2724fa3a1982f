/*
 * Completes a task unlock after an ad finishes. It marks the task's ad as shown by id, hides the
 * dialog's loading state and starts loading the next unlock ad. It then records the show under the
 * placement for this task and opens the task detail.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class TaskUnlockCallback extends AdManager.AdListener {

    public final TaskDetailListener listener;
    public final Activity activity;
    public final TaskDetailDialogFragment fragment;
    public final PaintingTaskBrief brief;

    public TaskUnlockCallback(TaskDetailListener listener, PaintingTaskBrief brief, TaskDetailDialogFragment fragment, Activity activity) {
        this.listener = listener;
        this.brief = brief;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFinished() {
        listener.markTaskAdShown(brief.getId(), false);
        fragment.showAdLoading(false);
        // The last int arguments are Kotlin default-argument masks.
        AdConfigManager.INSTANCE.loadAd(activity, "unlock");
        // The placement name is looked up for this particular listener and task.
        AdShowPolicy.recordAdShown(TaskDetailListener.placementFor(listener, brief));
        listener.openTaskDetail(brief, false);
    }
}
