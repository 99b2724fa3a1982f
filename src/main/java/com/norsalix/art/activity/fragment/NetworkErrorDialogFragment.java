/*
 * Shows a network error dialog with a cancel icon and a try-again button. The lifecycle matches
 * the other dialogs here: a fullscreen host window in onCreate, the layout and window setup in
 * onCreateView, and the clicks wired in onViewCreated. Each click calls the matching
 * NetworkErrorListener method if one was given through setOnActionListener, then logs a click
 * event. Neither click dismisses the dialog, so closing it is left to the listener or the caller.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

public final class NetworkErrorDialogFragment extends BaseDialogFragment {

    public static final Companion Companion = new Companion(null);

    private static final String LOG_TAG = NetworkErrorDialogFragment.class.getSimpleName();
    

    private AppCompatImageView ivCancel;
    private NetworkErrorListener onActionListener;
    private View flTryAgain;

    /**
     * Applies FLAG_FULLSCREEN to the activity's window, not the dialog's, and only while the
     * fragment is attached and the window exists.
     */
    private void setSystemUiVisibility() {
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                        .LayoutParams.FLAG_FULLSCREEN);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        View view = layoutInflater.inflate(R.layout.dialog_network_error, viewGroup);
        Dialog dialog = this.getDialog();
        // The window setup is skipped when there is no dialog, for example when the fragment is
        // embedded.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.setupDialogWindow(0, window, 1);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        View findViewById = view.findViewById(R.id.iv_cancel);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_cancel)");
        this.ivCancel = (AppCompatImageView) findViewById;

        AppCompatImageView appCompatImageView = this.ivCancel;
        if (appCompatImageView != null) {
            appCompatImageView.setOnClickListener(clicked -> {
                // The listener is read when the click happens, so one set after the view was built
                // still receives it. With no listener, the click only logs.
                NetworkErrorListener listener = this.onActionListener;
                if (listener != null) {
                    listener.onCancel();
                }
                // Both buttons log the same event name and differ only in the btn_text value,
                // "cancel" or "try again".
                ParseUtils.logEventWithParam("btn_text", "cancel", EventTracker.Companion,
                        "PaintingTaskActivity_LoadWindow_onClick");
            });
        } else {
            // Runs only when ivCancel is null; the throw null after it ends the method in this
            // branch.
            Intrinsics.throwUninitializedPropertyAccessException("ivCancel");
            throw null;
        }

        View findViewById2 = view.findViewById(R.id.fl_try_again);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.fl_try_again)");
        this.flTryAgain = findViewById2;


        View view2 = this.flTryAgain;
        if (view2 != null) {
            view2.setOnClickListener(clicked -> {
                NetworkErrorListener listener = this.onActionListener;
                if (listener != null) {
                    listener.onTryAgain();
                }
                ParseUtils.logEventWithParam("btn_text", "try again", EventTracker.Companion,
                        "PaintingTaskActivity_LoadWindow_onClick");
            });
            // The creation event is logged only after both click handlers are in place.
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "PaintingTaskActivity_LoadWindow_onCreate", (Bundle) null, 2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("flTryAgain");
            throw null;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Replaces any earlier listener. null leaves both buttons doing nothing but logging.
     */
    public final void setOnActionListener(NetworkErrorListener networkErrorDialogListener) {
        this.onActionListener = networkErrorDialogListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Callbacks for the two buttons, called before the click is logged.
     */
    public interface NetworkErrorListener {
        void onCancel();

        void onTryAgain();
    }
}
