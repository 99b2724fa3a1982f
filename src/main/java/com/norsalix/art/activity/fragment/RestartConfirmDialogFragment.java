/*
 * Asks the user to confirm a restart in a dialog whose two buttons both report back through
 * RestartConfirmListener. Restart calls onConfirm and cancel calls onCancel, each only when a
 * listener is set, and each then dismisses with dismissAllowingStateLoss. When created, it sets a
 * window flag on the host activity; onCreateView inflates the layout and passes the dialog's
 * window to ParseUtils.configureDialogWindow. The buttons are wired whether or not an activity is
 * attached.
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

public final class RestartConfirmDialogFragment extends BaseDialogFragment {

    private static final String LOG_TAG = RestartConfirmDialogFragment.class.getSimpleName();
    public static final Companion Companion = new Companion(null);
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvRestart;
    private RestartConfirmListener restartConfirmListener;

    /**
     * Passes the same bit as value and mask, so no other window flag is touched. It is skipped
     * when the fragment is detached or the activity has no window.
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

    public final RestartConfirmListener getRestartConfirmListener() {
        return this.restartConfirmListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Called after super.onCreate, once per creation and before the view exists.
        setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.dialog_restart_confirm, viewGroup);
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
        // The restart button is found and wired first, then cancel. If either is null after the
        // cast, the method throws before the remaining button is wired.
        View findViewById = view.findViewById(R.id.tv_restart);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_restart)");
        this.tvRestart = (AppCompatTextView) findViewById;
        AppCompatTextView appCompatTextView = this.tvRestart;
        if (appCompatTextView != null) {
            appCompatTextView.setOnClickListener(v -> {
                // The listener is fetched at click time, so one set later is still used. It is
                // notified before dismissal.
                RestartConfirmListener restartConfirmListener = this.getRestartConfirmListener();
                if (restartConfirmListener != null) {
                    restartConfirmListener.onConfirm();
                }
                dismissAllowingStateLoss();
            });
            View cancelView = view.findViewById(R.id.tv_cancel);
            Intrinsics.checkNotNullExpressionValue(cancelView, "view.findViewById(R.id.tv_cancel)");
            this.tvCancel = (AppCompatTextView) cancelView;
            AppCompatTextView cancelButton = this.tvCancel;
            if (cancelButton != null) {
                // Cancel also notifies, through onCancel, so a listener hears about a tap on
                // either button. Without a listener, cancel only dismisses.
                cancelButton.setOnClickListener(v -> {
                    RestartConfirmListener restartConfirmListener = this.getRestartConfirmListener();
                    if (restartConfirmListener != null) {
                        restartConfirmListener.onCancel();
                    }
                    dismissAllowingStateLoss();
                });
                return;
            }
            // throw null guarantees the method ends with an exception here even if the helper were
            // to return.
            Intrinsics.throwUninitializedPropertyAccessException("tvCancel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvRestart");
        throw null;
    }

    /**
     * Keeps a single listener: a later call replaces it, and null removes it.
     */
    public final void setRestartConfirmListener(RestartConfirmListener restartConfirmListener) {
        this.restartConfirmListener = restartConfirmListener;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Callbacks for the two buttons; each runs on that button's click, before the dialog is
     * dismissed.
     */
    public interface RestartConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
