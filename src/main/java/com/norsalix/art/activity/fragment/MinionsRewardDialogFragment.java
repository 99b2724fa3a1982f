/*
 * Shows a reward dialog whose only action is a claim button. onCreate puts the host activity's
 * window in fullscreen mode, onCreateView inflates the layout and passes the dialog window to
 * ParseUtils.setupDialogWindow, and onViewCreated wires the button. A claim click stores a true
 * "prefMinionsClaimed" flag under the "misc_prefs" name, notifies the listener given through
 * setListener if there is one, and dismisses the dialog. The listener is read when the click
 * happens, not when the view is built, so it only has to be set before the user taps.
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

import androidx.appcompat.widget.AppCompatTextView;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;

public final class MinionsRewardDialogFragment extends BaseDialogFragment {

    public static final Companion Companion = new Companion(null);

    private static final String LOG_TAG = MinionsRewardDialogFragment.class.getSimpleName();

    private AppCompatTextView tvClaim;
    private RewardClaimListener listener;


    /**
     * Sets FLAG_FULLSCREEN on the hosting activity's window, not on the dialog's own window, and
     * does nothing while the fragment is detached or the window is null.
     */
    private void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                        .LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public final RewardClaimListener getListener() {
        return this.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the dialog adds the returned view to its own window
        // itself.
        View view = layoutInflater.inflate(R.layout.dialog_minions_reward, viewGroup, false);
        Dialog dialog = getDialog();
        // When the fragment is embedded rather than shown as a dialog, getDialog returns null and
        // the window setup is skipped.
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


        View findViewById = view.findViewById(R.id.tv_claim);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.tv_claim)");
        this.tvClaim = (AppCompatTextView) findViewById;
        AppCompatTextView appCompatTextView = this.tvClaim;
        if (appCompatTextView != null) {
            // The lambda takes its Context from the captured view when the click happens.
            appCompatTextView.setOnClickListener(clicked -> {
                Context context = view.getContext();
                // Remember that the reward was claimed
                if (Build.VERSION.SDK_INT < 26) {
                    // Below API 26 the flag goes through PrefsHelper; from API 26 on it is written
                    // to the application context's private preferences of the same name, wrapped
                    // by PrefsExtensions, and saved with apply, which writes to disk
                    // asynchronously. Both branches use the same name and key.
                    PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "prefMinionsClaimed", true);
                } else {
                    SharedPreferences preferences = PrefsExtensions.wrapSharedPreferences(
                            context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
                    preferences.edit().putBoolean("prefMinionsClaimed", true).apply();
                }
                // The listener runs before the dismiss, while the dialog is still attached.
                RewardClaimListener rewardClaimListener = getListener();
                if (rewardClaimListener != null) {
                    rewardClaimListener.onClaimed();
                }
                // dismissAllowingStateLoss still closes the dialog when the activity has already
                // saved its state, instead of throwing.
                dismissAllowingStateLoss();
            });

            // The creation event is logged after the click handler is in place, once per view
            // creation.
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "MinionsActivity_Dialog_onCreate", (Bundle) null, 2);
            return;
        }
        // This branch runs only when tvClaim is null; the throw null that follows ends the method
        // here whatever the call does.
        Intrinsics.throwUninitializedPropertyAccessException("tvClaim");
        throw null;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Replaces any earlier listener, and null turns the callback off. The listener is a plain
     * field, so a fragment recreated by the system starts without one.
     */
    public final void setListener(RewardClaimListener rewardClaimListener) {
        this.listener = rewardClaimListener;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public interface RewardClaimListener {
        void onClaimed();
    }
}
