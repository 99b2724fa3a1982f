/*
 * Handles the confirm action of a diamond purchase dialog for a painting task. On confirm it tries
 * to spend price diamonds through the dialog fragment's view model. On success it fetches and
 * shows the task and logs a purchase event keyed by the task id. Otherwise it shows the
 * insufficient-diamonds message.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment;
import com.norsalix.art.activity.fragment.TaskDetailListener;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.DiamondViewModel;

public final class DiamondPurchaseListener implements DiamondPurchaseConfirmDialogFragment.DiamondPurchaseActionListener {
    public final TaskDetailListener listener;
    public final PaintingTaskBrief brief;
    public final TaskDetailDialogFragment fragment;
    public final int price;
    public final FragmentActivity activity;

    public DiamondPurchaseListener(TaskDetailDialogFragment taskDetailDialogFragment, int price, TaskDetailListener taskDetailListener, PaintingTaskBrief paintingTaskBrief, FragmentActivity fragmentActivity) {
        this.fragment = taskDetailDialogFragment;
        this.price = price;
        this.listener = taskDetailListener;
        this.brief = paintingTaskBrief;
        this.activity = fragmentActivity;
    }

    @Override
    public void onConfirm() {
        DiamondViewModel viewModel = fragment.diamondViewModel;
        if (viewModel != null) {
            // A false return is treated as too few diamonds; in that case nothing is fetched or
            // logged.
            if (viewModel.consumeDiamond(price)) {
                TaskDetailListener.fetchAndShowTask(listener, brief);
                EventTracker.Companion logger = EventTracker.Companion;
                Bundle bundle = new Bundle();
                // The task id is logged under cardName so the event can be traced to the purchased
                // picture.
                bundle.putString("cardName", brief.getId());
                logger.logEvent("Gallery_ImagePurchase_onCreate", bundle);
            } else {
                ToastHolder.companion.makeText(activity, R.string.diamond_insufficient, 1).show();
            }
            return;
        }
        // A missing view model ends in an exception: Intrinsics.m receives the field name, and
        // throw null raises a NullPointerException if m returns.
        Intrinsics.m("diamondViewModel");
        throw null;
    }
}
