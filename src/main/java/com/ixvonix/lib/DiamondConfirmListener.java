package com.ixvonix.lib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment;
import com.norsalix.art.activity.fragment.RankingFragment;
import com.norsalix.art.activity.fragment.RankingTaskClickListener;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.viewmodel.DiamondViewModel;

/**
 * Handles confirmation in the diamond purchase dialog for one ranking task at a fixed price: the
 * diamonds are spent and the task opens, or a toast reports too few diamonds.
 */
public final class DiamondConfirmListener implements DiamondPurchaseConfirmDialogFragment.DiamondPurchaseActionListener {
    public final RankingFragment fragment;
    public final int price;
    public final RankingTaskClickListener listener;
    public final PaintingTaskBrief brief;
    public final FragmentActivity activity;

    public DiamondConfirmListener(RankingFragment fragment, int price, RankingTaskClickListener listener, PaintingTaskBrief brief, FragmentActivity activity) {
        this.fragment = fragment;
        this.price = price;
        this.listener = listener;
        this.brief = brief;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DiamondViewModel viewModel = fragment.getDiamondViewModel();
        // The task opens and the purchase is logged only when consumeDiamond returns true.
        if (viewModel.consumeDiamond(price)) {
            listener.gotoDetail(brief, true);
            Bundle bundle = new Bundle();
            // The task id is logged under the key cardName.
            bundle.putString("cardName", brief.getId());
            EventTracker.logEvent("Gallery_ImagePurchase_onCreate", bundle);
        } else {
            ToastHolder.makeText(activity, R.string.diamond_insufficient, 1).show();
        }
    }
}
