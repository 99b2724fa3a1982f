/*
 * Shows a dialog that asks the user to turn on notifications. The close icon only dismisses it.
 * The subscribe text builds an intent for the system's notification settings screen for this app,
 * starts it through startActivityWithSafeDk, and then dismisses. No listener is involved, so the
 * only outcome of subscribing is the user landing in the system settings.
 */
package com.norsalix.art.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class ReceiveNotificationDialogFragment extends BaseDialogFragment {

    public static final Companion Companion = new Companion(null);

    private static final String LOG_TAG = ReceiveNotificationDialogFragment.class.getSimpleName();

    private AppCompatImageView ivClose;
    private AppCompatTextView tvSubscribe;

    /**
     * Makes the host activity's window fullscreen, and only while the fragment is attached and the
     * window is non-null.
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

        View view = layoutInflater.inflate(R.layout.dialog_receive_notification, viewGroup);
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.setupDialogWindow(0, window, 1);
            }
        }

        return view;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            // When the fragment is detached, nothing is bound and neither click handler is set.
            return;
        }

        View findViewById = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView) findViewById;

        AppCompatImageView appCompatImageView = this.ivClose;
        if (appCompatImageView != null) {
            appCompatImageView.setOnClickListener(clicked -> {
                this.reportClick("cancel");
                this.dismissAllowingStateLoss();
            });
            View findViewById2 = view.findViewById(R.id.tv_subscribe);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.tv_subscribe)");
            this.tvSubscribe = (AppCompatTextView) findViewById2;
            AppCompatTextView appCompatTextView = this.tvSubscribe;
            if (appCompatTextView != null) {
                appCompatTextView.setOnClickListener(clicked -> {
                    // Open the system notification settings of this app
                    Intent intent = new Intent();
                    // The package is sent twice. Android 8.0 and later read it from
                    // "android.provider.extra.APP_PACKAGE", while older versions read
                    // "app_package" together with "app_uid".
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    // The activity captured in onViewCreated supplies the package name and uid
                    // when the click happens.
                    startActivityWithSafeDk(this, intent);
                    this.dismissAllowingStateLoss();
                });
            } else {
                // Runs only when tvSubscribe is null; the throw null ends the method in this
                // branch.
                Intrinsics.throwUninitializedPropertyAccessException("tvSubscribe");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    private final void reportClick(String str) {
    }

    private final void reportShow(boolean z) {
    }

    /**
     * Writes a debug log line first, then returns without starting anything when the intent is
     * null. Otherwise it passes the intent to BrandSafetyUtils.detectAdClick with the tag "bolts"
     * and starts it through the fragment. The fragment must be attached, because
     * Fragment.startActivity throws IllegalStateException otherwise.
     */
    public static void startActivityWithSafeDk(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        fragment.startActivity(intent);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
