/*
 * Ad listener that opens the task detail for the captured painting brief once the ad closes,
 * passing false as the second argument; it overrides only onAdClosed.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.TaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;

public final class TaskClickAction extends AdManager.AdListener {
    public final PaintingTaskBrief brief;
    public final TaskClickListener listener;

    public TaskClickAction(TaskClickListener taskClickListener, PaintingTaskBrief paintingTaskBrief) {
        this.listener = taskClickListener;
        this.brief = paintingTaskBrief;
    }

    @Override
    public void onAdClosed() {
        this.listener.openTaskDetail(this.brief, false);
    }
}
