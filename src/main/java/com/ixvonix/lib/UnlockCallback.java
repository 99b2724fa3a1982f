package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.RankingTaskClickListener;
import com.norsalix.art.activity.fragment.TaskDetailListener;
import com.norsalix.art.model.PaintingTaskBrief;

/**
 * Waits for the "continue" ad shown instead of an unlock ad to close, then opens the task, so the
 * colouring screen never opens underneath the ad. Serves the task detail dialog's list and the
 * ranking list.
 */
public final class UnlockCallback extends AdManager.AdListener {
    public final TaskDetailListener detailListener;
    public final RankingTaskClickListener rankingListener;
    public final PaintingTaskBrief task;

    public UnlockCallback(TaskDetailListener listener, PaintingTaskBrief task) {
        this.detailListener = listener;
        this.rankingListener = null;
        this.task = task;
    }

    public UnlockCallback(RankingTaskClickListener listener, PaintingTaskBrief task) {
        this.detailListener = null;
        this.rankingListener = listener;
        this.task = task;
    }

    @Override
    public void onAdClosed() {
        if (detailListener != null) {
            detailListener.openTaskDetail(task, false);
        } else {
            rankingListener.gotoDetail(task, false);
        }
    }
}
