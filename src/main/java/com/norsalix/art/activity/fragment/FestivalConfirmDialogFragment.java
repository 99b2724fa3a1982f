/*
 * Shows a confirmation dialog with a consume count from its arguments and reports a confirm tap to
 * an optional listener. onCreate sets a window flag on the host activity. onCreateView inflates
 * the layout and passes the dialog window to ParseUtils. onViewCreated wires the close icon and
 * the confirm area and fills in the count text. The close icon only dismisses, while the confirm
 * area calls ActionListener.onConfirm and then dismisses.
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

public final class FestivalConfirmDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Argument key read in onViewCreated; the int stored under it becomes the count text.
     */
    private static final String EXTRA_CONSUME_COUNT = "extra_consume_count";
    private static final String LOG_TAG = FestivalConfirmDialogFragment.class.getSimpleName();
    private ConstraintLayout clConfirmButton;
    private AppCompatImageView ivClose;
    /**
     * Read when the confirm area is tapped, not when it is set, so replacing the listener later
     * takes effect on the next tap.
     */
    private ActionListener onActionListener;
    private AppCompatTextView tvConsumeCount;

    private final void setSystemUiVisibility() {
        Window window;
        Activity activity = getActivity();
        if (activity != null && (window = activity.getWindow()) != null) {
            // Passes the same bit as both value and mask, so only that window flag changes; with
            // no activity or window attached nothing happens.
            window.setFlags(1024, 1024);
        }
    }

    public final ActionListener getOnActionListener() {
        return this.onActionListener;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window;
        Intrinsics.e(layoutInflater, "inflater");
        // The two-argument inflate attaches the layout to viewGroup when viewGroup is non-null and
        // then returns viewGroup instead of the layout's own root.
        View inflate = layoutInflater.inflate(R.layout.dialog_festival_consume_confirm, viewGroup);
        Dialog dialog = getDialog();
        // The dialog window is configured only when both the dialog and its window exist;
        // otherwise the inflated view is returned as is.
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            ParseUtils.setupDialogWindow(0, window, 1);
        }
        return inflate;
    }

    @Override // com.norsalix.art.activity.fragment.BaseDialogFragment
    public void _$_clearFindViewByIdCache() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.e(view, "view");
        super.onViewCreated(view, bundle);
        View findViewById = view.findViewById(R.id.iv_close);
        Intrinsics.d(findViewById, "view.findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView) findViewById;
        // Each view is stored and checked in turn; a lookup that yields null falls to its else
        // branch ending in throw null, so no later view is wired.
        if (this.ivClose != null) {
            findViewById.setOnClickListener(v -> onViewCreated$lambda$1(this, v));
            View findViewById2 = view.findViewById(R.id.cl_confirm);
            Intrinsics.d(findViewById2, "view.findViewById(R.id.cl_confirm)");
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById2;
            this.clConfirmButton = constraintLayout;
            if (constraintLayout != null) {
                constraintLayout.setOnClickListener(v -> onViewCreated$lambda$2(this, v));
                View findViewById3 = view.findViewById(R.id.tv_confirm_text);
                Intrinsics.d(findViewById3, "view.findViewById(R.id.tv_confirm_text)");
                this.tvConsumeCount = (AppCompatTextView) findViewById3;
                // Without arguments the count text keeps whatever the layout defines.
                Bundle arguments = getArguments();
                if (arguments != null) {
                    // If no int was stored under the key, getInt returns 0, so the text shows "0".
                    int i = arguments.getInt(EXTRA_CONSUME_COUNT);
                    AppCompatTextView appCompatTextView = this.tvConsumeCount;
                    if (appCompatTextView != null) {
                        appCompatTextView.setText(String.valueOf(i));
                    } else {
                        Intrinsics.m("tvConsumeCount");
                        throw null;
                    }
                }
            } else {
                Intrinsics.m("clConfirmButton");
                throw null;
            }
        } else {
            Intrinsics.m("ivClose");
            throw null;
        }
    }

    private static final void onViewCreated$lambda$1(FestivalConfirmDialogFragment festivalConfirmDialogFragment, View view) {
        Intrinsics.e(festivalConfirmDialogFragment, "this$0");
        // dismissAllowingStateLoss still dismisses after the host has saved its state, where a
        // plain dismiss would throw.
        festivalConfirmDialogFragment.dismissAllowingStateLoss();
    }

    private static final void onViewCreated$lambda$2(FestivalConfirmDialogFragment festivalConfirmDialogFragment, View view) {
        Intrinsics.e(festivalConfirmDialogFragment, "this$0");
        // The listener runs before the dismiss request; with no listener set, the tap only
        // dismisses.
        ActionListener actionListener = festivalConfirmDialogFragment.onActionListener;
        if (actionListener != null) {
            actionListener.onConfirm();
        }
        festivalConfirmDialogFragment.dismissAllowingStateLoss();
    }

    public final void setOnActionListener(ActionListener actionListener) {
        this.onActionListener = actionListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public interface ActionListener {
        void onConfirm();
    }
}
