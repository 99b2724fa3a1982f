/*
 * Shows a two-button confirmation dialog. When created, it sets a window flag on the host
 * activity; onCreateView inflates the layout and passes the dialog's window to
 * ParseUtils.configureDialogWindow; onViewCreated wires the cancel and OK text views. OK calls the
 * stored RemoveWatermarkConfirmListener's onConfirm, if one is set, and then dismisses. Cancel
 * only dismisses. Both buttons use dismissAllowingStateLoss, so a tap that lands after the host
 * saved its state does not throw.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

public final class RemoveWatermarkConfirmDialogFragment extends BaseDialogFragment {

    private static final String LOG_TAG = RemoveWatermarkConfirmDialogFragment.class.getSimpleName();
    public static final Companion Companion = new Companion(null);
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvOk;
    private RemoveWatermarkConfirmListener removeWatermarkConfirmListener;

    /**
     * Passes the same bit as both value and mask, so only that window flag changes. It does
     * nothing when the fragment has no activity or the activity has no window.
     */
    private final void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(1024, 1024);
            }
        }
    }

    public final RemoveWatermarkConfirmListener getRemoveWatermarkConfirmListener() {
        return this.removeWatermarkConfirmListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the host window is adjusted once per creation, before any
        // view exists.
        setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.dialog_remove_watermark_confirm, viewGroup);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.configureDialogWindow(0, window, 1);
            }
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // With no host activity, neither button is wired and both view fields stay null.
        if (getActivity() == null) {
            return;
        }
        View findViewById = view.findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_cancel)");
        this.tvCancel = (AppCompatTextView) findViewById;
        AppCompatTextView appCompatTextView = this.tvCancel;
        if (appCompatTextView != null) {
            // Cancel closes the dialog without telling the listener anything.
            appCompatTextView.setOnClickListener(v -> {
                dismissAllowingStateLoss();
            });
            View okView = view.findViewById(R.id.tv_ok);
            Intrinsics.checkNotNullExpressionValue(okView, "view.findViewById(R.id.tv_ok)");
            this.tvOk = (AppCompatTextView) okView;
            AppCompatTextView okButton = this.tvOk;
            if (okButton != null) {
                okButton.setOnClickListener(v -> {
                    // The listener is read at click time, so one set after the view was built is
                    // still called. With none set, OK just dismisses.
                    RemoveWatermarkConfirmDialogFragment.RemoveWatermarkConfirmListener removeWatermarkConfirmListener = this.getRemoveWatermarkConfirmListener();
                    if (removeWatermarkConfirmListener != null) {
                        removeWatermarkConfirmListener.onConfirm();
                    }
                    dismissAllowingStateLoss();
                });
                return;
            }
            // Reached when tvOk is null after the cast; throw null ends the method with a
            // NullPointerException should the helper return.
            Intrinsics.throwUninitializedPropertyAccessException("tvOk");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvCancel");
        throw null;
    }

    /**
     * Holds one listener only: a later call replaces it, and null removes it.
     */
    public final void setRemoveWatermarkConfirmListener(RemoveWatermarkConfirmListener removeWatermarkConfirmListener) {
        this.removeWatermarkConfirmListener = removeWatermarkConfirmListener;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public interface RemoveWatermarkConfirmListener {
        void onConfirm();
    }
}
