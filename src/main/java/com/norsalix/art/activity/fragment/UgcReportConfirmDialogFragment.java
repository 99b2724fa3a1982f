/*
 * Confirmation dialog for a report action, with report and cancel buttons. On creation it sets the
 * fullscreen flag on the host activity's window. Once the view exists, report shows a feedback
 * toast, calls the ConfirmListener if one is set and dismisses, while cancel only dismisses.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.ToastHolder;

public final class UgcReportConfirmDialogFragment extends BaseDialogFragment {

    private static final String LOG_TAG = UgcReportConfirmDialogFragment.class.getSimpleName();

    private AppCompatTextView tvReport;
    private AppCompatTextView tvCancel;

    private ConfirmListener confirmListener;

    /**
     * Acts on the activity's window, not the dialog's; skipped when the fragment is not attached
     * or the activity has no window.
     */
    private void setSystemUiVisibility() {
        final Activity activity = getActivity();
        if (activity != null) {
            final Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public final ConfirmListener getConfirmListener() {
        return confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is created, so the host window is already fullscreen when the
        // dialog appears.
        setSystemUiVisibility();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_ugc_report_confirm, container);
        // getDialog can be null, so the window flags are applied only when both a dialog and its
        // window exist.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                ParseUtils.applyWindowFlags(0, dialogWindow, 1);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        tvReport = view.findViewById(R.id.tv_report);
        tvReport.setOnClickListener(clickedView -> {
            // The toast comes first, then the listener, then dismissal, so the listener runs while
            // the dialog is still shown.
            final Context context = getContext();
            ToastHolder.makeText(context, context.getResources().getText(R.string.ugc_report_feedback), 1).show();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            // Dismissing while allowing state loss lets the click close the dialog even after the
            // host has saved its state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        });

        tvCancel = view.findViewById(R.id.tv_cancel);
        // Cancel closes the dialog without calling the listener.
        tvCancel.setOnClickListener(clickedView -> dismissAllowingStateLoss());
    }

    /**
     * May be null, in which case report only toasts and dismisses.
     */
    public final void setConfirmListener(final ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Callback for the report button, called once per tap before the dialog closes.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public static final Companion Companion = new Companion(null);

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
