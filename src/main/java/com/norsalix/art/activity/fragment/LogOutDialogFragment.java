/*
 * Asks the user to confirm logging out and, on confirmation, starts the log-out work.
 * onViewCreated wires three controls: close and cancel only dismiss, while confirm marks the sync
 * state as logging out, runs LogOutAction on the IO scheduler and delivers its result to
 * LogOutObserver on the main thread. Every click is logged as Logout_Window_onClick with the
 * button name and the caller's origin, which getFrom reads from the arguments. Building the view
 * also logs Logout_Window_onCreate.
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
import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.BannerObservable;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.IoScheduler;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.LogOutAction;
import com.ixvonix.lib.LogOutObserver;
import com.ixvonix.lib.SyncManager;
import com.ixvonix.lib.MainThreadScheduler;
import com.ixvonix.lib.Marker;
import kotlin.jvm.internal.Ref.ObjectRef;
import com.ixvonix.lib.ParseUtils;

public final class LogOutDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    public static final String FROM_MY_WORK = "my_work";
    public static final String FROM_SETTINGS = "settings";
    private static final String EXTRA_FROM = "extra_from";
    private static final String LOG_TAG = LogOutDialogFragment.class.getSimpleName();
    private AppCompatImageView ivClose;
    private AppCompatTextView tvCancel;
    private AppCompatTextView tvConfirm;
    private LogOutDialogListener logOutDialogListener;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Returns the "extra_from" argument, or an empty string when there are no arguments or the key
     * is missing, so the logged origin is never null.
     */
    private final String getFrom() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String string = arguments.getString("extra_from");
            if (string != null) {
                return string;
            }
        }
        return "";
    }

    private final void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Passing 1024 as both value and mask sets only that bit and keeps the other
                // window flags.
                window.setFlags(1024, 1024);
            }
        }
    }

    public final LogOutDialogListener getLogOutDialogListener() {
        return this.logOutDialogListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_log_out, viewGroup);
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
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        // Without an attached activity, no control gets a listener and no creation event is
        // logged. The confirm path needs this activity as the context for the log-out work.
        if (activity == null) {
            return;
        }
        View findViewById = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_close)");
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById;
        this.ivClose = appCompatImageView;
        if (appCompatImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        // Close and cancel both only dismiss and log, and they differ solely in the btn value.
        appCompatImageView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            Bundle params = ParseUtils.bundleOf("btn", "close");
            params.putString("from", getFrom());
            EventTracker.Companion.logEvent("Logout_Window_onClick", params);
        });
        View findViewById2 = view.findViewById(R.id.tv_cancel);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_cancel)");
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById2;
        this.tvCancel = appCompatTextView;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCancel");
            throw null;
        }
        appCompatTextView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            Bundle params = ParseUtils.bundleOf("btn", "cancel");
            params.putString("from", getFrom());
            EventTracker.Companion.logEvent("Logout_Window_onClick", params);
        });
        View findViewById3 = view.findViewById(R.id.tv_confirm);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_confirm)");
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById3;
        this.tvConfirm = appCompatTextView2;
        if (appCompatTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvConfirm");
            throw null;
        }
        appCompatTextView2.setOnClickListener(v -> {
            // The sync state is set on the main thread inside the click, before the work is
            // subscribed.
            SyncManager.setState(activity, "LOGGING_OUT");
            // The observer gets an empty Marker as its listener, so it receives no dialog-level
            // callback.
            Marker logOutListener = new Marker() {
            };
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(logOutListener, "logOutDialogListener");
            // The same two holders go to both LogOutAction and LogOutObserver, so whatever the
            // action stores in them is visible to the observer.
            ObjectRef firstRef = new ObjectRef();
            ObjectRef secondRef = new ObjectRef();
            LogOutAction logOutAction = new LogOutAction(activity, firstRef, secondRef);
            // subscribeOn runs the action off the main thread, and observeOn delivers its result
            // back on the main thread.
            new BannerObservable(logOutAction).subscribeOn(IoScheduler.INSTANCE).observeOn(MainThreadScheduler.get()).subscribe(new LogOutObserver(activity, logOutListener, firstRef, secondRef));
            // The dialog closes right after subscribing without waiting for the log-out to finish.
            // The observer holds the activity, not this fragment.
            dismissAllowingStateLoss();
            Bundle params = ParseUtils.bundleOf("btn", "confirm");
            params.putString("from", getFrom());
            // Logged after dismissing, with btn set to confirm and the same origin value as the
            // other controls.
            EventTracker.Companion.logEvent("Logout_Window_onClick", params);
        });
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "Logout_Window_onCreate", null, 2);
    }

    public final void setLogOutDialogListener(LogOutDialogListener logOutDialogListener) {
        this.logOutDialogListener = logOutDialogListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public interface LogOutDialogListener {
    }
}
