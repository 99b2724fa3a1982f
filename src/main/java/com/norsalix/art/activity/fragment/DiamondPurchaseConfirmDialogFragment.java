/*
 * Shows a purchase confirmation that has a price read from the fragment arguments, a confirm area
 * that notifies an optional listener, and a close icon. The companion's newInstance stores the
 * price under the extra_price key and makes the dialog non-cancelable, so back presses and outside
 * touches do not close it and only the two controls do. onViewCreated reads that key back, so the
 * key written by newInstance and EXTRA_PRICE must stay the same string.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DiamondPurchaseConfirmDialogFragment extends BaseDialogFragment {

    @NotNull public static final DiamondPurchaseConfirmCompanion Companion;
    private static final String EXTRA_PRICE;
    @NotNull private static final String LOG_TAG;

    private AppCompatImageView ivClose;
    private ConstraintLayout clPurchase;
    private AppCompatTextView tvPrice;
    /**
     * Called only by the confirm area; the close icon dismisses without any callback. Like any
     * plain field, it is lost when the framework rebuilds the fragment.
     */
    @Nullable private DiamondPurchaseActionListener onActionListener;

    /**
     * Same value as flags and mask, so only that bit of the activity window is set; skipped while
     * no activity is attached.
     */
    private final void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window;
            if ((window = activity.getWindow()) != null) {
                window.setFlags(1024, 1024);
            }
        }
    }

    @Nullable
    public final DiamondPurchaseActionListener getOnActionListener() {
        return this.onActionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
    }

    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_diamond_purchase_confirm, viewGroup);

        Dialog dialog;
        Window window;
        if ((dialog = getDialog()) != null && (window = dialog.getWindow()) != null) {
            // Skipped when the dialog or its window does not exist yet.
            ParseUtils.applyWindowStyle(0, window, 1);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        View clPurchaseView = view.findViewById(R.id.cl_diamond_confirm);
        Intrinsics.checkNotNullExpressionValue(clPurchaseView, "view.findViewById(R.id.cl_diamond_confirm)");
        this.clPurchase = (ConstraintLayout) clPurchaseView;
        this.clPurchase.setOnClickListener(v -> {

                // Looked up at click time; with no listener the tap only dismisses.
                DiamondPurchaseActionListener actionListener = getOnActionListener();
                if (actionListener != null) {
                    actionListener.onConfirm();
                }

                // Dismisses after onConfirm returns, and state loss is allowed so the call does
                // not throw once the activity state has been saved.
                dismissAllowingStateLoss();
            });

        View tvPriceView = view.findViewById(R.id.iv_diamond_confirm_text);
        Intrinsics.checkNotNullExpressionValue(tvPriceView, "view.findViewById(R.id.iv_diamond_confirm_text)");
        this.tvPrice = (AppCompatTextView) tvPriceView;
        AppCompatTextView appCompatTextView = this.tvPrice;

        Bundle arguments;
        // Example: newInstance(120) shows "120"; with arguments but no price key, getInt falls
        // back to 0 and shows "0"; with no arguments at all, the null branch yields a null Integer
        // and String.valueOf prints "null".
        appCompatTextView.setText(String.valueOf((arguments = this.getArguments()) == null ? null : arguments.getInt(EXTRA_PRICE, 0)));
        View ivCloseView = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(ivCloseView, "view.findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView) ivCloseView;
        // Unlike the confirm area, this control never notifies the listener.
        this.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    @Override
    public void _$_clearFindViewByIdCache() {}

    public final void setOnActionListener(@Nullable DiamondPurchaseActionListener actionListener) {
        this.onActionListener = actionListener;
    }

    static {
        Companion = new DiamondPurchaseConfirmCompanion(null);
        LOG_TAG = DiamondPurchaseConfirmDialogFragment.class.getSimpleName();
        // Set in the static initializer before any instance exists, so onViewCreated always sees
        // it; it must equal the literal key written by newInstance.
        EXTRA_PRICE = "extra_price";
    }

    public static final class DiamondPurchaseConfirmCompanion {
        public DiamondPurchaseConfirmCompanion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @NotNull
        public final DiamondPurchaseConfirmDialogFragment newInstance(int price) {
            DiamondPurchaseConfirmDialogFragment fragment = new DiamondPurchaseConfirmDialogFragment();
            // Non-cancelable, so back presses and outside touches leave the dialog open.
            fragment.setCancelable(false);
            Bundle args = new Bundle();
            args.putInt("extra_price", price);
            fragment.setArguments(args);
            return fragment;
        }
    }

    public interface DiamondPurchaseActionListener {
        void onConfirm();
    }
}
