package com.ixvonix.lib;

import com.norsalix.art.activity.SearchActivity;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Waits for the "continue" ad shown instead of an unlock ad to close, then opens the searched
 * task, so the colouring screen never opens underneath the ad.
 */
public final class TaskAdCallback extends AdManager.AdListener {
    public final SearchActivity activity;
    public final PaintingTaskBrief task;

    public TaskAdCallback(SearchActivity activity, PaintingTaskBrief task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onAdClosed() {
        activity.gotoDetail(task.getId());
    }
}
