/*
 * Presents a free diamond offer and records in shared preferences that the dialog has been shown.
 * onCreate, when an activity is attached, sets a window flag on the host activity and gets a
 * DiamondViewModel scoped to this fragment through DiamondViewModelFactory. It then calls
 * addDiamondCount(0) and writes "prefFreeDiamondDialogShown" = true to "misc_prefs". onCreateView
 * inflates the layout and configures the dialog window, and onViewCreated wires the claim button
 * and close icon and sets the count text. Both buttons only dismiss the dialog.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DiamondRepository;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.norsalix.art.viewmodel.DiamondViewModelFactory;

public final class FreeDiamondDialogFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = FreeDiamondDialogFragment.class.getSimpleName();
    private ConstraintLayout clClaim;
    /**
     * Assigned only in onCreate, and only when getActivity() is non-null.
     */
    private DiamondViewModel diamondViewModel;
    private AppCompatImageView ivClose;
    private AppCompatTextView tvCount;

    private final void setSystemUiVisibility() {
        Window window;
        Activity activity = getActivity();
        if (activity != null && (window = activity.getWindow()) != null) {
            // Passes the same bit as value and mask, so no other window flag changes; skipped when
            // there is no activity or window.
            window.setFlags(1024, 1024);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setSystemUiVisibility();
        FragmentActivity activity = getActivity();
        // Without an activity, onCreate creates no view model and writes no shown flag for this
        // instance.
        if (activity != null) {
            Application application = activity.getApplication();
            Intrinsics.d(application, "parentActivity.application");
            // A ViewModelProvider owned by this fragment returns the same DiamondViewModel
            // instance for as long as the fragment's ViewModelStore lives, and the factory builds
            // it with the Application.
            ViewModelProvider viewModelProvider = new ViewModelProvider(this, new DiamondViewModelFactory(application));
            ViewModel viewModel = viewModelProvider.get(DiamondViewModel.class);
            Intrinsics.d(viewModel, "ViewModelProvider(this, DiamondViewModelFactory(parentActivity.application)).get(DiamondViewModel::class.java)");
            DiamondViewModel diamondViewModel2 = this.diamondViewModel = (DiamondViewModel) viewModel;
            DiamondRepository repository = DiamondRepository.INSTANCE;
            // Runs on every onCreate with the argument 0.
            diamondViewModel2.addDiamondCount(0);
            Intrinsics.e(activity, "context");
            // The flag is written during onCreate, so it becomes true as soon as the dialog is
            // created, whether or not the user taps claim.
            Intrinsics.e("prefFreeDiamondDialogShown", "key");
            // Below API 26 the write goes through PrefsHelper; from 26 up it edits the application
            // context's private "misc_prefs" and apply() saves it asynchronously.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "prefFreeDiamondDialogShown", true);
            } else {
                SharedPreferences preferences = PrefsExtensions.wrap(activity.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                Intrinsics.d(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                preferences.edit().putBoolean("prefFreeDiamondDialogShown", true).apply();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window;
        Intrinsics.e(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_free_diamond, viewGroup);
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            // Only runs when both the dialog and its window exist; the inflated view is returned
            // either way.
            ParseUtils.setupDialogWindow(0, window, 1);
        }
        return inflate;
    }

    @Override // com.norsalix.art.activity.fragment.BaseDialogFragment
    public void _$_clearFindViewByIdCache() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.e(view, "view");
        super.onViewCreated(view, bundle);
        View findViewById = view.findViewById(R.id.cl_claim_button);
        Intrinsics.d(findViewById, "view.findViewById(R.id.cl_claim_button)");
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById;
        this.clClaim = constraintLayout;
        // Views are found and checked in order claim button, count text, close icon; a null lookup
        // ends its branch in throw null and skips the views after it.
        if (constraintLayout != null) {
            constraintLayout.setOnClickListener(v -> onViewCreated$lambda$1(this, v));
            View findViewById2 = view.findViewById(R.id.tv_count);
            Intrinsics.d(findViewById2, "view.findViewById(R.id.tv_count)");
            AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById2;
            this.tvCount = appCompatTextView;
            if (appCompatTextView != null) {
                DiamondRepository repository = DiamondRepository.INSTANCE;
                // The count shown is the constant 0, so the text always reads "0".
                appCompatTextView.setText(String.valueOf(0));
                View findViewById3 = view.findViewById(R.id.iv_close);
                Intrinsics.d(findViewById3, "view.findViewById(R.id.iv_close)");
                AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById3;
                this.ivClose = appCompatImageView;
                if (appCompatImageView != null) {
                    appCompatImageView.setOnClickListener(v -> onViewCreated$lambda$4(this, v));
                } else {
                    Intrinsics.m("ivClose");
                    throw null;
                }
            } else {
                Intrinsics.m("tvCount");
                throw null;
            }
        } else {
            Intrinsics.m("clClaim");
            throw null;
        }
    }

    /**
     * The claim tap only dismisses, like the close icon; neither click handler touches
     * diamondViewModel.
     */
    private static final void onViewCreated$lambda$1(FreeDiamondDialogFragment freeDiamondDialogFragment, View view) {
        Intrinsics.e(freeDiamondDialogFragment, "this$0");
        freeDiamondDialogFragment.dismissAllowingStateLoss();
    }

    private static final void onViewCreated$lambda$4(FreeDiamondDialogFragment freeDiamondDialogFragment, View view) {
        Intrinsics.e(freeDiamondDialogFragment, "this$0");
        freeDiamondDialogFragment.dismissAllowingStateLoss();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
