/*
 * Shows a guide explaining the long-press gesture and records in shared preferences that it has
 * been shown. onCreate adjusts the activity window flags, onCreateView inflates the layout, and
 * onViewCreated styles the text, makes the cancel icon and the confirm text dismiss, logs a
 * creation event and writes the shown flag. The flag is written as soon as the view is built, so
 * the guide counts as seen however it is later closed.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.FontUtils;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;

public final class LongPressGuideDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = LongPressGuideDialogFragment.class.getSimpleName();
    private AppCompatTextView tvDescription;
    private AppCompatTextView tvGetIt;
    private AppCompatImageView ivCancel;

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

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_long_press_guide, viewGroup);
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
        Context activity = getActivity();
        // With no activity, the method returns before wiring controls, logging or storing the
        // shown flag, so the guide is not marked as seen.
        if (activity == null) {
            return;
        }
        View findViewById = view.findViewById(R.id.iv_cancel);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_cancel)");
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById;
        this.ivCancel = appCompatImageView;
        appCompatImageView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        View findViewById2 = view.findViewById(R.id.tv_description);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_description)");
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById2;
        this.tvDescription = appCompatTextView;
        // Loaded once from the named font file and shared by the description and the confirm text.
        Typeface typeface = FontUtils.getTypeface(activity, "dmf-cantell-book.ttf");
        if (appCompatTextView != null) {
            appCompatTextView.setTypeface(typeface);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvDescription");
            throw null;
        }
        View findViewById3 = view.findViewById(R.id.tv_get_it);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.tv_get_it)");
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById3;
        this.tvGetIt = appCompatTextView2;
        appCompatTextView2.setTypeface(typeface);
        AppCompatTextView appCompatTextView3 = this.tvGetIt;
        if (appCompatTextView3 != null) {
            // The confirm text only dismisses, like the cancel icon. Neither writes anything
            // itself, because the flag below is stored up front.
            appCompatTextView3.setOnClickListener(v -> {
                dismissAllowingStateLoss();
            });
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "LongPress_GuideWindow_onCreate", null, 2);
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter("prefLongPressGuideShown", "key");
            // Below API 26 the flag is written through PrefsHelper's misc_prefs store. From API 26
            // on it goes into the application context's private misc_prefs file. Both paths set
            // prefLongPressGuideShown to true.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putBoolean(PrefsHelper.getPrefs("misc_prefs"), "prefLongPressGuideShown", true);
            } else {
                SharedPreferences wrapPreferences = PrefsExtensions.wrapPreferences(activity.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
                Intrinsics.checkNotNullExpressionValue(wrapPreferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                // apply writes asynchronously, so this call returns before the value reaches disk.
                wrapPreferences.edit().putBoolean("prefLongPressGuideShown", true).apply();
            }
            // Tells the sync manager that shared preferences changed, after the write has been
            // issued.
            DataSyncManager.notifyDataChanged(activity, "type_shared_preference");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvGetIt");
        throw null;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
