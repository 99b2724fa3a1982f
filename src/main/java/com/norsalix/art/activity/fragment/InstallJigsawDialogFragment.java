/*
 * Shows a full-screen dialog that invites the user to install a jigsaw puzzle app, records that
 * the dialog was shown, and reports button taps. onCreate switches the host activity's window to
 * full screen. onCreateView inflates the layout and styles the dialog window. onViewCreated binds
 * the close and install buttons, writes the "prefHasShownJigsawDialog" flag and logs a creation
 * event. Both buttons log the same click event, told apart by "btn_text", and then dismiss. The
 * install button first calls the listener, so a caller must set one with setListener for the
 * install tap to do more than close the dialog.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;

public final class InstallJigsawDialogFragment extends BaseDialogFragment {
    public static final CompanionObject Companion = new CompanionObject(null);
    public static final String PKG_NAME = "com.free.puzzle.games.jigsaw.puzzles";
    private static final String LOG_TAG = InstallJigsawDialogFragment.class.getSimpleName();
    private AppCompatImageView ivClose;
    private ConstraintLayout clInstallNow;
    private JigsawInstallListener listener;
    
    public InstallJigsawDialogFragment() {
        super();
    }
    
    /**
     * Logs the click with btn_text "cancel" and dismisses without touching the listener;
     * dismissAllowingStateLoss lets this work even if the host has already saved its state.
     */
    private static void onCloseClicked(final InstallJigsawDialogFragment fragment, final View view) {
        final EventTracker.Companion analyticsLogger = EventTracker.Companion;
        final Bundle bundle = new Bundle();
        bundle.putString("btn_text", "cancel");
        analyticsLogger.logEvent("JigsawInstall_GuideDialog_onClick", bundle);
        fragment.dismissAllowingStateLoss();
    }
    
    /**
     * Logs btn_text "install", then notifies the listener before issuing the dismissal; with no
     * listener set, the tap only logs and dismisses.
     */
    private static void onInstallClicked(final InstallJigsawDialogFragment fragment, final View view) {
        final EventTracker.Companion analyticsLogger = EventTracker.Companion;
        final Bundle bundle = new Bundle();
        bundle.putString("btn_text", "install");
        analyticsLogger.logEvent("JigsawInstall_GuideDialog_onClick", bundle);
        final JigsawInstallListener listener = fragment.getListener();
        if (listener != null) {
            listener.onInstall();
        }
        fragment.dismissAllowingStateLoss();
    }
    
    public final JigsawInstallListener getListener() {
        return this.listener;
    }
    
    /**
     * The listener is held only in this field and is not written to any bundle, so after the
     * fragment is recreated it is null until a caller sets it again.
     */
    public final void setListener(final JigsawInstallListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Changes the host activity's window, not the dialog's own window, and does so before any
        // view is created.
        this.setSystemUiVisibility();
    }
    
    /**
     * Silently does nothing when the fragment has no activity or the activity has no window.
     */
    private final void setSystemUiVisibility() {
        final Activity activity = this.getActivity();
        if (activity != null) {
            final Window window = activity.getWindow();
            if (window != null) {
                // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN
                window.setFlags(1024, 1024);
            }
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // This two-argument inflate attaches to viewGroup when it is non-null and then returns
        // viewGroup instead of the inflated layout.
        final View inflate = layoutInflater.inflate(R.layout.dialog_install_jigsaw, viewGroup);
        final Dialog dialog = this.getDialog();
        // getDialog can be null, for example when the fragment is not shown as a dialog, in which
        // case the window styling is skipped.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.applyWindowStyle(0, window, 1);
            }
        }
        return inflate;
    }
    
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        final Context activity = (Context)this.getActivity();
        // Without an activity the method returns before binding anything, so neither button gets a
        // click listener and the shown flag is not written.
        if (activity == null) {
            return;
        }
        final View viewById = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue((Object)viewById, "view.findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView)viewById;
        final View viewById2 = view.findViewById(R.id.cl_install);
        Intrinsics.checkNotNullExpressionValue((Object)viewById2, "view.findViewById(R.id.cl_install)");
        this.clInstallNow = (ConstraintLayout)viewById2;
        final AppCompatImageView ivClose = this.ivClose;
        // The cast field was just assigned from a value already checked non-null, so this throw is
        // a defensive guard only.
        if (ivClose == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        ivClose.setOnClickListener(v -> onCloseClicked(this, v));
        final ConstraintLayout clInstallNow = this.clInstallNow;
        if (clInstallNow != null) {
            clInstallNow.setOnClickListener(v -> onInstallClicked(this, v));
            Intrinsics.checkNotNullParameter((Object)activity, "context");
            Intrinsics.checkNotNullParameter("prefHasShownJigsawDialog", "key");
            // Both branches store true under the same key in the "misc_prefs" store: below API 26
            // through PrefsHelper, and from 26 on through prefs wrapped by PrefsExtensions over
            // the application context opened with mode 0 (MODE_PRIVATE), using an asynchronous
            // apply().
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putBoolean(PrefsHelper.getPrefs("misc_prefs"), "prefHasShownJigsawDialog", true);
            }
            else {
                final SharedPreferences wrapPrefs = PrefsExtensions.wrapPrefs(activity.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                Intrinsics.checkNotNullExpressionValue((Object)wrapPrefs, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                wrapPrefs.edit().putBoolean("prefHasShownJigsawDialog", true).apply();
            }
            // Runs each time the view is created, so a recreated dialog logs this event and
            // rewrites the flag again.
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "JigsawInstall_GuideDialog_onCreate", null, 2);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("clInstallNow");
        throw null;
    }
    
    @Override
    public void _$_clearFindViewByIdCache() {
    }
    
    public static final class CompanionObject
    {
        public CompanionObject(final DefaultConstructorMarker marker) {
        }
    }
    
    /**
     * Implemented by the caller to start the install; onInstall is called only from the install
     * button's handler.
     */
    public interface JigsawInstallListener
    {
        void onInstall();
    }
}
