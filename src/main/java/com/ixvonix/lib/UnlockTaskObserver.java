package com.ixvonix.lib;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;

public final class UnlockTaskObserver implements CompletableObserver {
    public final FragmentActivity $activity;
    public final TaskDetailDialogFragment this$0;
    public final PaintingTaskBrief $task;

    public UnlockTaskObserver(TaskDetailDialogFragment taskDetailDialogFragment, PaintingTaskBrief paintingTaskBrief, FragmentActivity fragmentActivity) {
        this.this$0 = taskDetailDialogFragment;
        this.$task = paintingTaskBrief;
        this.$activity = fragmentActivity;
    }

    @Override
    public void onComplete() {
        // The task is stored on the dialog before the unlock is reported for syncing.
        this.this$0.pendingUnlockTask = this.$task;
        DataSyncManager.notifyDataChanged(this.$activity, "type_unlock_task");
    }

    /**
     * Errors are ignored, so a failure reports nothing and leaves pendingUnlockTask unchanged. The
     * subscription is ignored as well.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }
}
