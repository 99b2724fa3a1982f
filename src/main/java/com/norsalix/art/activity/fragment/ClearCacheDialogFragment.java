/*
 * Two-button confirmation dialog built from dialog_settings_clear_cache. The dialog only dismisses
 * itself; the work of confirming is done by whatever OnActionListener the caller sets. Cancel
 * dismisses directly, while confirm first calls the listener if one is set and then dismisses.
 * Both use dismissAllowingStateLoss. onCreate sets flags on the host activity's window,
 * onCreateView adjusts the dialog's own window through ParseUtils, and onViewCreated then wires
 * the two buttons.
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

public final class ClearCacheDialogFragment extends BaseDialogFragment {
    public static final ClearCacheDialogFragmentCompanion Companion = new ClearCacheDialogFragmentCompanion((DefaultConstructorMarker)null);
    private static final String LOG_TAG = ClearCacheDialogFragment.class.getSimpleName();
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvConfirm;
    /**
     * Optional; when it is null, confirm only dismisses. It is a plain field, so a dialog the
     * framework recreates starts without a listener until one is set again.
     */
    private ClearCacheDialogFragment.OnActionListener onActionListener;

    private static final void onCancelClick(ClearCacheDialogFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // dismissAllowingStateLoss also works after the host has saved its state, where dismiss()
        // would throw.
        this$0.dismissAllowingStateLoss();
    }

    /**
     * The listener runs before dismissal, while the dialog is still attached.
     */
    private static final void onConfirmClick(ClearCacheDialogFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ClearCacheDialogFragment.OnActionListener listener = this$0.getOnActionListener();
        if (listener != null) {
            listener.onConfirm();
        }

        this$0.dismissAllowingStateLoss();
    }

    /**
     * Acts on the host activity's window, not the dialog's. Passing 1024 as both the flags and the
     * mask switches those bits on and leaves every other flag as it was. Skipped when the fragment
     * is detached or the activity has no window.
     */
    private final void setSystemUiVisibility() {
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(1024, 1024);
            }
        }

    }

    public final ClearCacheDialogFragment.OnActionListener getOnActionListener() {
        return this.onActionListener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSystemUiVisibility();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_settings_clear_cache, container);
        // getDialog() can return null here; the window setup is then skipped.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.setupWindow(0, window, 1);
            }
        }

        return view;
    }

    /**
     * Must run after onCreateView has returned the layout that contains tv_cancel and tv_confirm.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View found = view.findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tv_cancel)");
        this.tvCancel = (AppCompatTextView) found;
        if (this.tvCancel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCancel");
            throw null;
        } else {
            AppCompatTextView textView = this.tvCancel;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCancel");
                throw null;
            } else {
                textView.setOnClickListener(clicked -> onCancelClick(this, clicked));
                found = view.findViewById(R.id.tv_confirm);
                Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tv_confirm)");
                textView = (AppCompatTextView) found;
                this.tvConfirm = textView;
                if (this.tvConfirm == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
                    throw null;
                } else {
                    textView.setOnClickListener(clicked -> onConfirmClick(this, clicked));
                }
            }
        }
    }

    /**
     * Can be set or replaced at any time before confirm is tapped; passing null removes it.
     */
    public final void setOnActionListener(ClearCacheDialogFragment.OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Called once per confirm tap, before the dialog dismisses; it takes no arguments.
     */
    public interface OnActionListener {
        void onConfirm();
    }

    public static final class ClearCacheDialogFragmentCompanion {
        public ClearCacheDialogFragmentCompanion(DefaultConstructorMarker $constructor_marker) {
        }
    }
}
