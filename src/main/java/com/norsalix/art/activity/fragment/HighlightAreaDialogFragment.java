/*
 * Settings dialog for choosing how highlight areas are drawn, from three items bound from
 * highlight_area_gray, highlight_area_grid_blue and highlight_area_grid_pink. onViewCreated binds
 * the close button and the items, then reads the pattern stored under prefHighlightAreaPattern to
 * pick the selected item. Each item is wired to select itself, save its pattern to misc_prefs and
 * mark the settings changed. The show_gray argument hides the gray item.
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

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.HighlightAreaItemGroup;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.norsalix.art.view.SettingsHighlightAreaItem;

public final class HighlightAreaDialogFragment extends BaseSettingsDialogFragment {

    public static final Companion Companion = new Companion(null);

    private static final String KEY_SHOW_GRAY = "show_gray";

    private AppCompatImageView ivClose;
    /**
     * Receives the three items and is told which one to select.
     */
    private final HighlightAreaItemGroup highlightAreasItemGroup = new HighlightAreaItemGroup();

    private SettingsHighlightAreaItem highlightAreaItemGray;
    private SettingsHighlightAreaItem highlightAreaItemGridBlue;
    private SettingsHighlightAreaItem highlightAreaItemGridPink;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    private void setupHighlightAreaItems() {
        Activity activity = getActivity();
        Context context = activity == null ? null : activity.getApplicationContext();
        // Without an application context, nothing is selected and no click listeners are set.
        if (context == null) {
            return;
        }
        SettingsHighlightAreaItem[] items = new SettingsHighlightAreaItem[]{this.highlightAreaItemGray, this.highlightAreaItemGridBlue, this.highlightAreaItemGridPink};
        this.highlightAreasItemGroup.items.addAll(kotlin.collections.ArraysKt.toList(items));
        
        Bundle arguments = getArguments();
        // The argument is an int and only the value 1 counts; a missing bundle or key reads as 0.
        boolean showGray = (arguments == null ? 0 : arguments.getInt(KEY_SHOW_GRAY)) == 1;
        // 3 is passed as the default value for the stored pattern.
        int pattern = HighlightPatternPrefs.INSTANCE.getInt(context, "prefHighlightAreaPattern", 3);
        
        // Stored 1 selects gray, or blue when show_gray is 1, because gray is then hidden; 3
        // selects blue; 4 selects pink; any other value, for example 2 or 0, selects blue and
        // overwrites the stored value.
        if (pattern != 1) {
            if (pattern != 3) {
                if (pattern != 4) {
                    this.highlightAreasItemGroup.select(this.highlightAreaItemGridBlue);
                    // Writes blue's pattern back so the stored value matches the selection next
                    // time.
                    HighlightPatternPrefs.INSTANCE.putInt(context, "prefHighlightAreaPattern", this.highlightAreaItemGridBlue.getHighlightPattern());
                } else {
                    this.highlightAreasItemGroup.select(this.highlightAreaItemGridPink);
                }
            } else {
                this.highlightAreasItemGroup.select(this.highlightAreaItemGridBlue);
            }
        } else if (showGray) {
            this.highlightAreasItemGroup.select(this.highlightAreaItemGridBlue);
        } else {
            this.highlightAreasItemGroup.select(this.highlightAreaItemGray);
        }

        // Shared by all three items; the view is cast back to find which one was tapped.
        View.OnClickListener listener = view -> {
            Intrinsics.checkNotNullParameter(context, "context");
            SettingsHighlightAreaItem itemView = view instanceof SettingsHighlightAreaItem ? (SettingsHighlightAreaItem) view : null;
            if (itemView != null) {
                this.highlightAreasItemGroup.select(itemView);
                int highlightPattern = itemView.getHighlightPattern();
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter("prefHighlightAreaPattern", "key");
                // Both branches write the same key in misc_prefs: below API 26 through
                // PrefsHelper, otherwise through the application context's private
                // SharedPreferences with apply().
                if (Build.VERSION.SDK_INT < 26) {
                    PrefsHelper.putInt(PrefsHelper.getPreferences("misc_prefs"), "prefHighlightAreaPattern", highlightPattern);
                } else {
                    SharedPreferences preferences = PrefsExtensions.getPrefsCompat(context.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                    Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                    preferences.edit().putInt("prefHighlightAreaPattern", highlightPattern).apply();
                }
            }
            // Runs on every click, even when the tapped item was already selected.
            this.setSettingsChanged(true);
        };
        this.highlightAreaItemGray.setOnClickListener(listener);
        this.highlightAreaItemGridBlue.setOnClickListener(listener);
        this.highlightAreaItemGridPink.setOnClickListener(listener);

        if (showGray) {
            this.highlightAreaItemGray.setVisibility(View.GONE);
        } else {
            this.highlightAreaItemGray.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews(View view) {
        this.ivClose = (AppCompatImageView) view.findViewById(R.id.iv_close);
        // Close only dismisses; each selection is already saved when it is clicked.
        this.ivClose.setOnClickListener(v -> this.dismissAllowingStateLoss());
        
        this.highlightAreaItemGray = (SettingsHighlightAreaItem) view.findViewById(R.id.highlight_area_gray);
        this.highlightAreaItemGridBlue = (SettingsHighlightAreaItem) view.findViewById(R.id.highlight_area_grid_blue);
        this.highlightAreaItemGridPink = (SettingsHighlightAreaItem) view.findViewById(R.id.highlight_area_grid_pink);
        
        // Runs last because it reads the three item fields set just above and calls methods on
        // them without null checks.
        setupHighlightAreaItems();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.applyWindowFlag(0, window, 1);
            }
        }
        return inflater.inflate(R.layout.dialog_settings_highlight_areas, container);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }
}
