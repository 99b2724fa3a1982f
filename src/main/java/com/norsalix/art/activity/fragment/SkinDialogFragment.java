/*
 * Lets the user choose an app skin, default or Halloween, stored as an int under "prefSkin" in the
 * "misc_prefs" preferences. setupViews wires the close icon and binds both skin views.
 * setupSkinItems then adds the two views to a SkinItemGroup, selects the one matching the stored
 * value and attaches click handlers. Choosing default selects it, stores 0, marks the settings as
 * changed and finishes the host activity. Choosing Halloween instead opens
 * ApplySkinDialogFragment, whose action stores the reported skin and finishes the activity. The
 * initial value is read through HighlightPatternPrefs, while the click handlers write it through
 * PrefsHelper or SharedPreferences depending on the SDK level.
 */
package com.norsalix.art.activity.fragment;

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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.SkinItemGroup;
import com.norsalix.art.view.SettingsSkinItem;

import java.util.Objects;

public final class SkinDialogFragment extends BaseSettingsDialogFragment {

    public static final SkinDialogFragment.Companion Companion = new SkinDialogFragment.Companion(null);
    private AppCompatImageView ivClose;
    /**
     * Groups the two skin items so that select can mark one of them. It is filled in
     * setupSkinItems.
     */
    private final SkinItemGroup skinItemGroup = new SkinItemGroup();
    private SettingsSkinItem skinDefault;
    private SettingsSkinItem skinHalloween;

    /**
     * Requires setupViews to have bound both skin views first. Without a host activity it does
     * nothing, leaving both items unselected and without click handlers.
     */
    private final void setupSkinItems() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Context applicationContext = activity.getApplicationContext();
            SkinItemGroup itemGroup = this.skinItemGroup;
            // Array order is default and then Halloween, and addAll appends the items to the group
            // in that order.
            SettingsSkinItem[] settingsSkinItemArr = new SettingsSkinItem[2];
            SettingsSkinItem defaultItem = this.skinDefault;
            if (defaultItem != null) {
                settingsSkinItemArr[0] = defaultItem;
                SettingsSkinItem halloweenItem = this.skinHalloween;
                if (halloweenItem != null) {
                    settingsSkinItemArr[1] = halloweenItem;
                    Objects.requireNonNull(itemGroup);
                    Intrinsics.checkNotNullParameter(settingsSkinItemArr, "items");
                    itemGroup.items.addAll(kotlin.collections.ArraysKt.asList(settingsSkinItemArr));
                    HighlightPatternPrefs prefs = HighlightPatternPrefs.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "context");
                    // When no value is stored, this reads 0, so default is selected. A stored 1
                    // selects Halloween. Any other value, for example 5, takes the fallback
                    // branch.
                    int skin = prefs.getInt(applicationContext, "prefSkin", 0);
                    if (skin != 0) {
                        if (skin != 1) {
                            // Unknown stored skin: select the default one and store it.
                            SkinItemGroup group = this.skinItemGroup;
                            SettingsSkinItem fallbackItem = this.skinDefault;
                            if (fallbackItem != null) {
                                group.select(fallbackItem);
                                SettingsSkinItem fallbackSkinItem = this.skinDefault;
                                if (fallbackSkinItem != null) {
                                    // The stored value comes from the default item's own getSkin,
                                    // not from a literal.
                                    prefs.putInt(applicationContext, "prefSkin", fallbackSkinItem.getSkin());
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("skinDefault");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("skinDefault");
                                throw null;
                            }
                        } else {
                            SkinItemGroup group = this.skinItemGroup;
                            SettingsSkinItem selectedHalloween = this.skinHalloween;
                            if (selectedHalloween != null) {
                                group.select(selectedHalloween);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("skinHalloween");
                                throw null;
                            }
                        }
                    } else {
                        SkinItemGroup group = this.skinItemGroup;
                        SettingsSkinItem selectedDefault = this.skinDefault;
                        if (selectedDefault != null) {
                            group.select(selectedDefault);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("skinDefault");
                            throw null;
                        }
                    }
                    SettingsSkinItem defaultSkinView = this.skinDefault;
                    if (defaultSkinView != null) {
                        // The listener is attached after the initial selection, so restoring the
                        // stored skin triggers no click handler.
                        defaultSkinView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Ignores clicks from any view that is not a SettingsSkinItem, so
                                // the cast cannot fail.
                                SettingsSkinItem item = view instanceof SettingsSkinItem ? (SettingsSkinItem) view : null;
                                if (item == null) {
                                    return;
                                }
                                SkinDialogFragment.this.skinItemGroup.select(item);
                                // Uses the activity captured when the listener was created, not
                                // the application context read earlier.
                                Context context = activity;
                                Intrinsics.checkNotNullParameter(context, "context");
                                Intrinsics.checkNotNullParameter("prefSkin", "key");
                                // Both branches put 0 under prefSkin. The path taken depends only
                                // on SDK_INT.
                                if (Build.VERSION.SDK_INT < 26) {
                                    PrefsHelper.putInt(PrefsHelper.open("misc_prefs"), "prefSkin", 0);
                                } else {
                                    SharedPreferences preferences = PrefsExtensions.wrapPreferences(context.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                                    Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background, so the finish below does not wait
                                    // for the write.
                                    preferences.edit().putInt("prefSkin", 0).apply();
                                }
                                // Set before finish. The Halloween path below never calls it.
                                SkinDialogFragment.this.setSettingsChanged(true);
                                activity.finish();
                            }
                        });
                        SettingsSkinItem halloweenSkinView = this.skinHalloween;
                        if (halloweenSkinView != null) {
                            // Tapping Halloween does not select it in the group. The choice is
                            // stored only after ApplySkinDialogFragment reports an action.
                            halloweenSkinView.setOnClickListener(v -> {
                                Context context = activity;
                                Intrinsics.checkNotNullParameter(context, "context");
                                Intrinsics.checkNotNullParameter("pref2020HalloweenObtain", "key");
                                SharedPreferences preferences = PrefsExtensions.wrapPreferences(context.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                                Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                                // Read from the application context's preferences on every SDK
                                // level, defaulting to false, and passed along with the source tag
                                // "settings".
                                boolean halloweenObtained = preferences.getBoolean("pref2020HalloweenObtain", false);
                                ApplySkinDialogFragment fragment = ApplySkinDialogFragment.Companion.newInstance(halloweenObtained, "settings");
                                fragment.setOnActionListener(new ApplySkinDialogFragment.OnActionListener() {
                                    @Override
                                    public void onAction(int i) {
                                        Context context = activity;
                                        Intrinsics.checkNotNullParameter(context, "context");
                                        Intrinsics.checkNotNullParameter("prefSkin", "key");
                                        if (Build.VERSION.SDK_INT < 26) {
                                            PrefsHelper.putInt(PrefsHelper.open("misc_prefs"), "prefSkin", i);
                                        } else {
                                            SharedPreferences preferences = PrefsExtensions.wrapPreferences(context.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                                            Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                                            preferences.edit().putInt("prefSkin", i).apply();
                                        }
                                        activity.finish();
                                    }
                                });
                                // Shown on the activity's fragment manager under the tag
                                // "apply_skin", not as a child of this dialog.
                                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "parentActivity.supportFragmentManager");
                                fragment.show(supportFragmentManager, "apply_skin");
                            });
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("skinHalloween");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("skinDefault");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("skinHalloween");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("skinDefault");
                throw null;
            }
        }
    }

    /**
     * Assigns both skin fields before calling setupSkinItems, which throws if either field is
     * still null.
     */
    private final void setupViews(View view) {
        View findViewById = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView) findViewById;
        AppCompatImageView appCompatImageView = this.ivClose;
        if (appCompatImageView != null) {
            // Close dismisses without storing anything or finishing the activity.
            appCompatImageView.setOnClickListener(v -> {
                dismissAllowingStateLoss();
            });
            View defaultView = view.findViewById(R.id.skin_default);
            Intrinsics.checkNotNullExpressionValue(defaultView, "view.findViewById(R.id.skin_default)");
            this.skinDefault = (SettingsSkinItem) defaultView;
            View halloweenView = view.findViewById(R.id.skin_halloween);
            Intrinsics.checkNotNullExpressionValue(halloweenView, "view.findViewById(R.id.skin_halloween)");
            this.skinHalloween = (SettingsSkinItem) halloweenView;
            setupSkinItems();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivClose");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Window window;
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Dialog dialog = getDialog();
        // Window setup is skipped when there is no dialog or no window. It runs before the layout
        // is inflated.
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            ParseUtils.configureDialogWindow(0, window, 1);
        }
        return layoutInflater.inflate(R.layout.dialog_settings_skin, viewGroup);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // super.onViewCreated runs before the views are bound and the skin handlers are attached.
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
