package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.PaintingTaskListFragment$taskClickListener$1;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Waits for the ad to close before opening the task detail, so the detail screen never opens
 * underneath a showing ad.
 */
public final class TaskClickAction extends AdManager.AdListener {
    public final PaintingTaskBrief brief;
    public final PaintingTaskListFragment$taskClickListener$1 listener;

    public TaskClickAction(PaintingTaskListFragment$taskClickListener$1 taskClickListener, PaintingTaskBrief paintingTaskBrief) {
        this.listener = taskClickListener;
        this.brief = paintingTaskBrief;
    }

    @Override
    public void onAdClosed() {
        PaintingTaskListFragment$taskClickListener$1.openTaskDetail(this.listener, this.brief, false, 2);
    }
}
