/*
 * Settings dialog base that reports on dismissal whether settings changed. Subclasses set the flag
 * through setSettingsChanged while the dialog is open. onDismiss passes its current value to the
 * close listener after the superclass dismissal, and onCreate puts flag bits 1024 on the host
 * activity's window.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

public class BaseSettingsDialogFragment extends BaseDialogFragment {
    private OnCloseListener onCloseListener;
    /**
     * Starts false and is not reset here, so a value set once is reported on every later dismissal
     * of this instance.
     */
    private boolean settingsChanged;

    public interface OnCloseListener {
        void onClose(boolean settingsChanged);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    private final void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(1024, 1024);
            }
        }
    }

    public final OnCloseListener getOnCloseListener() {
        return this.onCloseListener;
    }

    public final boolean getSettingsChanged() {
        return this.settingsChanged;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiVisibility();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        OnCloseListener listener = this.onCloseListener;
        // Without a listener, dismissal reports nothing.
        if (listener != null) {
            listener.onClose(this.settingsChanged);
        }
    }

    public final void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public final void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
    }
}
