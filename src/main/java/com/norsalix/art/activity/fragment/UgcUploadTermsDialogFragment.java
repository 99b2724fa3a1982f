/*
 * A dialog asking the user to accept the upload terms. Confirm records acceptance as
 * pref_upload_terms = true in the misc_prefs file, calls the listener if one is set and then
 * dismisses. Cancel only dismisses, with no stored flag and no callback. The listener is a plain
 * field set through setOnActionListener.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;

public final class UgcUploadTermsDialogFragment extends BaseDialogFragment {

    /**
     * Called only from the confirm button, after the acceptance flag has been written.
     */
    public interface OnActionListener {
        void onAccepted();
    }

    private OnActionListener onActionListener;

    private AppCompatTextView tvCancel;
    private AppCompatTextView tvConfirm;

    private static final String LOG_TAG = UgcUploadTermsDialogFragment.class.getSimpleName();

    /**
     * Sets the fullscreen flag on the host activity's window, the same as the upload dialog does;
     * it is skipped when the fragment is detached.
     */
    private void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        if (activity == null) return;

        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());

        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> {
            // Remember that the upload terms were accepted
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "pref_upload_terms", true);
            } else {
                SharedPreferences preferences = PrefsExtensions.wrapPreferences(activity.getApplicationContext()
                        .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
                preferences.edit().putBoolean("pref_upload_terms", true).apply();
            }
            // With no listener set, acceptance is still recorded and the dialog still closes.
            if (onActionListener != null) {
                onActionListener.onAccepted();
            }
            dismissAllowingStateLoss();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiVisibility();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup runs only when a dialog and its window exist, the same as in the upload
        // dialog.
        View view = inflater.inflate(R.layout.dialog_ugc_upload_terms, container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.configureWindow(0, window, 1);
            }
        }
        return view;
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
