/*
 * Settings dialog offering two choices for a fill animation option, stored as the boolean
 * "prefAnimEffectThumbnail" in the "misc_prefs" shared preferences. onCreateView configures the
 * dialog window and inflates the layout. onViewCreated then calls setupViews, which wires the
 * close icon, finds the two SettingsAnimEffectItem views and calls setupFillAnimationItems. That
 * method registers both items in animEffectItemGroup, selects the one matching the stored value
 * and gives both the same click handler. A tap selects the tapped item, stores its getAnimEffect()
 * value, marks the settings as changed and logs an event.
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
import com.ixvonix.lib.AnimEffectItemGroup;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.norsalix.art.view.SettingsAnimEffectItem;

public final class FillAnimationDialogFragment extends BaseSettingsDialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the two choice items once setupFillAnimationItems adds them; select is called on it
     * for the initial choice and again on each accepted tap.
     */
    private final AnimEffectItemGroup animEffectItemGroup = new AnimEffectItemGroup();
    private SettingsAnimEffectItem effectItemNotShow;
    private SettingsAnimEffectItem effectItemShow;
    private AppCompatImageView ivClose;

    /**
     * Needs setupViews to have assigned both item fields first. Without an activity it does
     * nothing, so no item is registered, preselected or given a click listener.
     */
    private final void setupFillAnimationItems() {
        boolean booleanValue;
        Activity activity = getActivity();
        Context applicationContext = activity == null ? null : activity.getApplicationContext();
        if (applicationContext != null) {
            AnimEffectItemGroup itemGroup = this.animEffectItemGroup;
            SettingsAnimEffectItem settingsAnimEffectItem = this.effectItemNotShow;
            if (settingsAnimEffectItem != null) {
                SettingsAnimEffectItem settingsAnimEffectItem2 = this.effectItemShow;
                if (settingsAnimEffectItem2 != null) {
                    // Not-show comes first and show second, the order in which they go into the
                    // group's list.
                    SettingsAnimEffectItem[] items = new SettingsAnimEffectItem[]{settingsAnimEffectItem, settingsAnimEffectItem2};
                    Intrinsics.e(items, "items");
                    itemGroup.items.addAll(kotlin.collections.ArraysKt.asList(items));
                    Intrinsics.d(Boolean.TRUE, "paintAnimEffect");

                    Intrinsics.e(applicationContext, "context");
                    Intrinsics.e("prefAnimEffectThumbnail", "key");
                    SharedPreferences preferences = PrefsExtensions.wrap(applicationContext.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                    Intrinsics.d(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                    // A missing key reads as true. Example: a stored false selects
                    // effectItemNotShow, while a stored true or no entry at all selects
                    // effectItemShow.
                    booleanValue = preferences.getBoolean("prefAnimEffectThumbnail", true);
                    if (!booleanValue) {
                        AnimEffectItemGroup animEffectItemGroup22 = this.animEffectItemGroup;
                        SettingsAnimEffectItem effectItemNotShow2 = this.effectItemNotShow;
                        if (effectItemNotShow2 != null) {
                            animEffectItemGroup22.select(effectItemNotShow2);
                        } else {
                            Intrinsics.m("effectItemNotShow");
                            throw null;
                        }
                    } else if (booleanValue) {
                        AnimEffectItemGroup animEffectItemGroup2 = this.animEffectItemGroup;
                        SettingsAnimEffectItem effectItemShow2 = this.effectItemShow;
                        if (effectItemShow2 != null) {
                            animEffectItemGroup2.select(effectItemShow2);
                        } else {
                            Intrinsics.m("effectItemShow");
                            throw null;
                        }
                    }
                    // One listener serves both items; it tells them apart by the tapped view, not
                    // by which field holds it.
                    View.OnClickListener listener = v -> setupFillAnimationItems$lambda$4(this, applicationContext, v);
                    SettingsAnimEffectItem settingsAnimEffectItem3 = this.effectItemNotShow;
                    if (settingsAnimEffectItem3 != null) {
                        settingsAnimEffectItem3.setOnClickListener(listener);
                        SettingsAnimEffectItem settingsAnimEffectItem4 = this.effectItemShow;
                        if (settingsAnimEffectItem4 != null) {
                            settingsAnimEffectItem4.setOnClickListener(listener);
                        } else {
                            Intrinsics.m("effectItemShow");
                            throw null;
                        }
                    } else {
                        Intrinsics.m("effectItemNotShow");
                        throw null;
                    }
                } else {
                    Intrinsics.m("effectItemShow");
                    throw null;
                }
            } else {
                Intrinsics.m("effectItemNotShow");
                throw null;
            }
        }
    }

    /**
     * Ignores clicks from any view that is not a SettingsAnimEffectItem. The saved value comes
     * from the tapped item's own getAnimEffect(), so that flag, not the field holding the item,
     * decides on or off.
     */
    private static final void setupFillAnimationItems$lambda$4(FillAnimationDialogFragment fillAnimationDialogFragment, Context context, View view) {
        Intrinsics.e(fillAnimationDialogFragment, "this$0");
        Intrinsics.e(context, "$context");
        SettingsAnimEffectItem item = view instanceof SettingsAnimEffectItem ? (SettingsAnimEffectItem) view : null;
        if (item != null) {
            fillAnimationDialogFragment.animEffectItemGroup.select((SettingsAnimEffectItem) view);
            boolean animEffect = item.getAnimEffect();
            Intrinsics.e(context, "context");
            Intrinsics.e("prefAnimEffectThumbnail", "key");
            // Below API 26 the write goes through PrefsHelper with the same file name and key.
            // From 26 up it edits the application context's private "misc_prefs", and apply()
            // commits the change asynchronously.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "prefAnimEffectThumbnail", animEffect);
            } else {
                SharedPreferences preferences = PrefsExtensions.wrap(context.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                Intrinsics.d(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                preferences.edit().putBoolean("prefAnimEffectThumbnail", animEffect).apply();
            }
            // Set on every accepted tap, even one that reselects the choice already in place,
            // because no comparison with the old value is made.
            fillAnimationDialogFragment.setSettingsChanged(true);
            EventTracker.Companion companion = EventTracker.Companion;
            Bundle bundle = new Bundle();
            // Example: tapping an item whose getAnimEffect() is true logs type "on"; one returning
            // false logs "off".
            bundle.putString("type", item.getAnimEffect() ? "on" : "off");
            companion.logEvent("SettingsPaintAnimEffect_onClick", bundle);
        }
    }

    /**
     * The close icon is handled first: if it is null the method ends in throw null before either
     * item is looked up or set up.
     */
    private final void setupViews(View view) {
        View findViewById0 = view.findViewById(R.id.iv_close);
        Intrinsics.d(findViewById0, "view.findViewById(R.id.iv_close)");
        AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById0;
        ivClose = appCompatImageView;
        if (appCompatImageView != null) {
            appCompatImageView.setOnClickListener(v -> setupViews$lambda$1(this, v));
            View findViewById = view.findViewById(R.id.effect_not_show_thumbnail);
            Intrinsics.d(findViewById, "view.findViewById(R.id.effect_not_show_thumbnail)");
            effectItemNotShow = (SettingsAnimEffectItem) findViewById;
            View findViewById2 = view.findViewById(R.id.effect_show_thumbnail);
            Intrinsics.d(findViewById2, "view.findViewById(R.id.effect_show_thumbnail)");
            effectItemShow = (SettingsAnimEffectItem) findViewById2;
            // Called last because it reads both item fields assigned just above.
            setupFillAnimationItems();
        } else {
            Intrinsics.m("ivClose");
            throw null;
        }
    }

    /**
     * The close icon only dismisses; it writes no preference and does not mark settings as
     * changed.
     */
    private static final void setupViews$lambda$1(FillAnimationDialogFragment fillAnimationDialogFragment, View view) {
        Intrinsics.e(fillAnimationDialogFragment, "this$0");
        fillAnimationDialogFragment.dismissAllowingStateLoss();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window;
        Intrinsics.e(layoutInflater, "inflater");
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            ParseUtils.setupDialogWindow(0, window, 1);
        }
        // The window is configured before inflating, since that needs only the dialog, not the
        // inflated view.
        return layoutInflater.inflate(R.layout.dialog_settings_fill_animation, viewGroup);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.e(view, "view");
        super.onViewCreated(view, bundle);
        setupViews(view);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
