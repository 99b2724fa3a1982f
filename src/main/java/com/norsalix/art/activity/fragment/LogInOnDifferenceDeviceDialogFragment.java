/*
 * Shows a dialog telling the user their account was used on another device, offering to log in
 * again or later. onCreate sets an activity window flag and raises the shared isShowing flag,
 * onCreateView inflates the layout, onViewCreated wires three controls, and onDismiss clears the
 * flag. Each control first notifies the optional ClickListener and then dismisses, so the listener
 * sees the choice before the dialog goes away.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;

public final class LogInOnDifferenceDeviceDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = LogInOnDifferenceDeviceDialogFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it. It is true from onCreate until onDismiss and can be
     * read through access$isShowing$cp without an instance.
     */
    private static boolean isShowing;
    private AppCompatImageView ivClose;
    private AppCompatTextView tvLogInAgain;
    private AppCompatTextView tvLogInLater;
    private ClickListener clickListener;

    public static final boolean access$isShowing$cp() {
        return isShowing;
    }

    private final void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Passing 1024 as both value and mask sets only that bit and leaves the window's
                // other flags unchanged.
                window.setFlags(1024, 1024);
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public final ClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
        // Raised here, before the view exists, so it is already true while the layout is still
        // being built.
        isShowing = true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_log_in_on_different_device, viewGroup);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.setWindowFlags(0, window, 1);
            }
        }
        return inflate;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        // Cleared after the superclass handling, whichever control closed the dialog.
        isShowing = false;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        View findViewById = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_close)");
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById;
        this.ivClose = appCompatImageView;
        if (appCompatImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        // The close icon reports the same later choice as the later button.
        appCompatImageView.setOnClickListener(v -> {
            // The listener is read at click time, so setting it after the dialog is shown still
            // takes effect. With no listener, the click only closes the dialog.
            ClickListener clickListener = getClickListener();
            if (clickListener != null) {
                clickListener.onLater();
            }
            // dismissAllowingStateLoss lets the click close the dialog even after the activity has
            // saved its state.
            dismissAllowingStateLoss();
        });
        View findViewById2 = view.findViewById(R.id.tv_log_in_again);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_log_in_again)");
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById2;
        this.tvLogInAgain = appCompatTextView;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLogInAgain");
            throw null;
        }
        // The only control that reports onLogInAgain.
        appCompatTextView.setOnClickListener(v -> {
            ClickListener clickListener = getClickListener();
            if (clickListener != null) {
                clickListener.onLogInAgain();
            }
            dismissAllowingStateLoss();
        });
        View findViewById3 = view.findViewById(R.id.tv_log_in_later);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_log_in_later)");
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById3;
        this.tvLogInLater = appCompatTextView2;
        if (appCompatTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLogInLater");
            throw null;
        }
        appCompatTextView2.setOnClickListener(v -> {
            ClickListener clickListener = getClickListener();
            if (clickListener != null) {
                clickListener.onLater();
            }
            dismissAllowingStateLoss();
        });
    }

    public final void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Receives the user's choice. onLater covers both the close icon and the later button.
     */
    public interface ClickListener {
        void onLogInAgain();

        void onLater();
    }
}
