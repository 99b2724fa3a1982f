/*
 * Confirm handler for a task detail dialog: it asks the fragment's unlock view model to unlock the
 * task by id with "diamond" as the unlock type, then closes the dialog through its handle.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.UnlockTaskViewModel;

public final class UnlockTaskClickListener implements ActionListener {

    public final TaskDetailDialogFragment fragment;
    public final PaintingTaskBrief task;

    @Override // com.ixvonix.lib.ActionListener
    public final void onConfirm(ActionHandle handle) {
        TaskDetailDialogFragment fragment = this.fragment;
        PaintingTaskBrief task = this.task;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "$task");
        Intrinsics.checkNotNullParameter(handle, "it");
        UnlockTaskViewModel model = fragment.unlockTaskViewModel;
        // The view model is a late-initialized property, so confirming before it is set throws
        // instead of unlocking.
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("unlockTaskViewModel");
            throw null;
        }
        // The unlock is requested before closing; the handle must be an
        // ActionDialog.DefaultHandle, or the cast fails after the unlock has been requested.
        model.unlock(task.getId(), "diamond");
        ((ActionDialog.DefaultHandle) handle).close();
    }

    public UnlockTaskClickListener(TaskDetailDialogFragment fragment, PaintingTaskBrief paintingTaskBrief) {
        this.fragment = fragment;
        this.task = paintingTaskBrief;
    }
}
