/*
 * Shows a dialog promoting a theme, then sends the user to a module screen for it. The theme key
 * comes from the "extra_theme_key" argument, and the dialog asks to dismiss itself when that key
 * is missing or empty. Title, description, top image URL and module id are read from four
 * HighlightPatternPrefs entries. A PaintingTaskBrief for the theme is loaded through a view model,
 * and the explore button is wired up once that brief arrives. Explore then opens
 * ModuleEventDetailActivity when the brief has no designer and ModuleDetailActivity otherwise.
 * Creation, close and explore all log "Theme_GuideDialog_onCreate" with the theme name, and the
 * two buttons add a "button" value.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.norsalix.art.activity.ModuleDetailActivity;
import com.norsalix.art.activity.ModuleEventDetailActivity;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ItemLoadingView;
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel;
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModelFactory;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public final class LibraryToModuleThemeFragment extends BaseDialogFragment {
    /**
     * Holds the same text as the literal key onViewCreated reads the theme from.
     */
    private static final String EXTRA_THEME_KEY = "extra_theme_key";
    public static final CompanionObject Companion = new CompanionObject(null);
    private AppCompatImageView ivClose;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvDescription;
    private AppCompatImageView ivTopImage;
    private AppCompatTextView tvExplore;
    private ItemLoadingView animationView;
    /**
     * Assigned only in onPaintingTaskLoaded; the explore handler reads it, and that handler exists
     * only after the assignment.
     */
    private PaintingTaskBrief paintingTask;
    private static final String LOG_TAG = LibraryToModuleThemeFragment.class.getSimpleName();
    
    public LibraryToModuleThemeFragment() {
        super();
    }
    
    /**
     * Logs button "cancel" with the theme name and dismisses; no activity is started.
     */
    private static void onCloseClicked(final LibraryToModuleThemeFragment fragment, final String themeKey, final View view) {
        EventTracker.Companion.logEvent("Theme_GuideDialog_onCreate", ParseUtils.createBundle("themeName", themeKey, "button", "cancel"));
        fragment.dismissAllowingStateLoss();
    }
    
    /**
     * A null brief dismisses the dialog, and since the explore listener is attached only further
     * down, an explore tap before a brief arrives does nothing.
     */
    private static void onPaintingTaskLoaded(final LibraryToModuleThemeFragment fragment, final FragmentActivity parentActivity, final String moduleKey, final String themeKey, final PaintingTaskBrief paintingTask) {
        if (paintingTask == null) {
            fragment.dismissAllowingStateLoss();
            return;
        }
        fragment.paintingTask = paintingTask;
        if (paintingTask.getDesigner() == null) {
            // Converts 20 dp to pixels and truncates, for example density 2.625 gives 52.5, stored
            // as 52; density 2.0 gives 40.
            final int topPadding = (int)(20 * parentActivity.getResources().getDisplayMetrics().density);
            final AppCompatTextView tvTitle = fragment.tvTitle;
            if (tvTitle == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            tvTitle.setPadding(tvTitle.getPaddingLeft(), topPadding, tvTitle.getPaddingRight(), tvTitle.getPaddingBottom());
            final AppCompatTextView tvTitle2 = fragment.tvTitle;
            if (tvTitle2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                throw null;
            }
            tvTitle2.requestLayout();
        }
        final AppCompatTextView tvExplore = fragment.tvExplore;
        if (tvExplore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvExplore");
            throw null;
        }
        // Each delivery replaces the listener, so a tap uses the moduleKey and themeKey captured
        // here and the most recently stored brief.
        tvExplore.setOnClickListener(v -> onExploreClicked(fragment, parentActivity, moduleKey, themeKey, v));
    }
    
    private static void onExploreClicked(final LibraryToModuleThemeFragment fragment, final FragmentActivity parentActivity, final String moduleKey, final String themeKey, final View view) {
        EventTracker.Companion.logEvent("Theme_GuideDialog_onCreate", ParseUtils.createBundle("themeName", themeKey, "button", "explore"));
        // The dialog is dismissed first; the fragment object and its paintingTask field stay
        // readable afterwards, so the activity can still be started.
        fragment.dismissAllowingStateLoss();
        final PaintingTaskBrief paintingTask = fragment.paintingTask;
        if (paintingTask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintingTask");
            throw null;
        }
        // The designer field chooses the target: null opens the event detail screen with the
        // module key and brief, otherwise the module detail screen gets the int 9 as passed, the
        // module key and the brief.
        if (paintingTask.getDesigner() == null) {
            final ModuleEventDetailActivity.Companion companion = ModuleEventDetailActivity.Companion;
            final PaintingTaskBrief task = fragment.paintingTask;
            if (task == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paintingTask");
                throw null;
            }
            startActivityWithSafeDk(parentActivity, companion.createIntent(parentActivity, moduleKey, task));
        }
        else {
            final ModuleDetailActivity.Companion companion = ModuleDetailActivity.Companion;
            final PaintingTaskBrief task = fragment.paintingTask;
            if (task == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paintingTask");
                throw null;
            }
            startActivityWithSafeDk(parentActivity, companion.createIntent(parentActivity, 9, moduleKey, task));
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Same two-argument inflate as the other dialogs: a non-null viewGroup is attached and
        // returned.
        final View inflate = layoutInflater.inflate(R.layout.fragment_library_to_moduletheme, viewGroup);
        final Dialog dialog = this.getDialog();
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
        final androidx.fragment.app.FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final Bundle arguments = this.getArguments();
        String s;
        // Missing arguments and a missing or null key both end up as "".
        if (arguments != null) {
            s = arguments.getString("extra_theme_key");
        }
        else {
            s = "";
        }
        String s2;
        if ((s2 = s) == null) {
            s2 = "";
        }
        // An empty key only requests dismissal; execution continues, so the views are still bound,
        // the event is logged and the view model is created with "".
        if (Intrinsics.areEqual((Object)s2, (Object)"")) {
            this.dismissAllowingStateLoss();
        }
        final String themeKey = s2;
        final View viewById = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue((Object)viewById, "view.findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView)viewById;
        final View viewById2 = view.findViewById(R.id.tv_title);
        Intrinsics.checkNotNullExpressionValue((Object)viewById2, "view.findViewById(R.id.tv_title)");
        this.tvTitle = (AppCompatTextView)viewById2;
        final View viewById3 = view.findViewById(R.id.tv_description);
        Intrinsics.checkNotNullExpressionValue((Object)viewById3, "view.findViewById(R.id.tv_description)");
        this.tvDescription = (AppCompatTextView)viewById3;
        final View viewById4 = view.findViewById(R.id.tv_explore);
        Intrinsics.checkNotNullExpressionValue((Object)viewById4, "view.findViewById(R.id.tv_explore)");
        this.tvExplore = (AppCompatTextView)viewById4;
        final View viewById5 = view.findViewById(R.id.iv_top_image);
        Intrinsics.checkNotNullExpressionValue((Object)viewById5, "view.findViewById(R.id.iv_top_image)");
        this.ivTopImage = (AppCompatImageView)viewById5;
        final View viewById6 = view.findViewById(R.id.animation_view);
        Intrinsics.checkNotNullExpressionValue((Object)viewById6, "view.findViewById(R.id.animation_view)");
        this.animationView = (ItemLoadingView)viewById6;
        final AppCompatImageView ivClose = this.ivClose;
        if (ivClose == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        }
        ivClose.setOnClickListener(v -> onCloseClicked(this, themeKey, v));
        // Each of the four stored values falls back to "" when absent; the module id becomes the
        // moduleKey later used by explore.
        final HighlightPatternPrefs instance = HighlightPatternPrefs.INSTANCE;
        String s3;
        if ((s3 = instance.getPref(activity, "prefLibraryToModuleThemeName")) == null) {
            s3 = "";
        }
        String s4;
        if ((s4 = instance.getPref(activity, "prefLibraryToModuleThemeBrief")) == null) {
            s4 = "";
        }
        String s5;
        if ((s5 = instance.getPref(activity, "prefLibraryToModuleThemePreview")) == null) {
            s5 = "";
        }
        String s6;
        if ((s6 = instance.getPref(activity, "prefLibraryToModuleModuleId")) == null) {
            s6 = "";
        }
        final AppCompatTextView tvTitle = this.tvTitle;
        if (tvTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            throw null;
        }
        tvTitle.setText((CharSequence)s3);
        final AppCompatTextView tvDescription = this.tvDescription;
        if (tvDescription == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDescription");
            throw null;
        }
        tvDescription.setText((CharSequence)s4);
        // An empty description hides the text view with visibility 8 (GONE), so it takes no space
        // in the layout.
        if (Intrinsics.areEqual((Object)s4, (Object)"")) {
            final AppCompatTextView tvDescription2 = this.tvDescription;
            if (tvDescription2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDescription");
                throw null;
            }
            tvDescription2.setVisibility(8);
        }
        // The preview string is loaded into the top image; on success the loading animation is
        // hidden, and returning false from both callbacks lets Glide go on with its normal
        // handling. After a failure the animation stays visible.
        final RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(s5).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(final Object o, final Object o2, final Target target, final DataSource dataSource, final boolean b) {
                final ItemLoadingView animationView = LibraryToModuleThemeFragment.this.animationView;
                if (animationView != null) {
                    animationView.setVisibility(8);
                    return false;
                }
                Intrinsics.throwUninitializedPropertyAccessException("animationView");
                throw null;
            }
            
            @Override
            public boolean onLoadFailed(final GlideException ex, final Object o, final Target target, final boolean b) {
                return false;
            }
        });
        final AppCompatImageView ivTopImage = this.ivTopImage;
        if (ivTopImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivTopImage");
            throw null;
        }
        requestBuilder.into(ivTopImage);
        // Logged with only themeName; the button handlers log the same event name with an extra
        // "button" value.
        final EventTracker.Companion analyticsLogger = EventTracker.Companion;
        final Bundle bundle2 = new Bundle();
        bundle2.putString("themeName", s2);
        analyticsLogger.logEvent("Theme_GuideDialog_onCreate", bundle2);
        final Application application = activity.getApplication();
        Intrinsics.checkNotNullExpressionValue((Object)application, "parentActivity.application");
        // The factory receives the theme key, so the view model loads the brief for this theme,
        // and the fragment owns it.
        final ViewModel viewModel = ViewModelProviders.of(this, new PaintingTaskBriefViewModelFactory(application, s2)).get(PaintingTaskBriefViewModel.class);
        Intrinsics.checkNotNullExpressionValue((Object)viewModel, "of(this, PaintingTaskBriefViewModelFactory(parentActivity.application, themeKey)).get(\n            PaintingTaskBriefViewModel::class.java)");
        // The brief observer is registered last, after all views are bound, and it receives the
        // activity and both keys as arguments when it runs.
        final String moduleKey = s6;
        ((PaintingTaskBriefViewModel)viewModel).getPaintingTaskBriefData().observe(this, brief -> onPaintingTaskLoaded(this, activity, moduleKey, themeKey, brief));
    }
    
    // Starts the activity through SafeDK's ad-click detection.
    public static void startActivityWithSafeDk(final Activity activity, final Intent intent) {
        // A null intent returns right after the log line, without starting anything; otherwise the
        // intent is passed to BrandSafetyUtils.detectAdClick with the "bolts" tag before it is
        // started on the given activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }
    
    @Override
    public void _$_clearFindViewByIdCache() {
    }
    
    public static final class CompanionObject
    {
        public CompanionObject(final DefaultConstructorMarker marker) {
        }
    }
}
