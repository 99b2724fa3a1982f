/*
 * Shows a settings dialog over the painting screen. It loads each option from the "misc_prefs"
 * preferences into switches and selectable item groups, and writes the new value back the moment
 * the user changes it. setupViews binds the layout views and then runs each setup method in a
 * fixed order. Each listener saves its option, logs a click event under
 * "PaintingTaskActivity_SetWindow_onClick" and sets settingsChanged. The orientation switch
 * instead keeps its choice in a field and closes the dialog at once, and on dismissal the
 * OnCloseListener, if one is set, receives settingsChanged and screenOrientation.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AnimEffectItemGroup;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.HighlightAreaItemGroup;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.PaintingConstants;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.view.SettingsAnimEffectItem;
import com.norsalix.art.view.SettingsHighlightAreaItem;

/**
 * The host passes "show_gray" and "screen_orientation" as int arguments. A listener set any time
 * before dismissal receives the result.
 */
public final class SettingsDialogFragment extends BaseDialogFragment {

    private static final String LOG_TAG = SettingsDialogFragment.class.getSimpleName();

    public static final Companion Companion = new Companion(null);

    /**
     * Int argument; only the exact value 1 counts as set, and when set the gray highlight option
     * is hidden.
     */
    private static final String KEY_SHOW_GRAY = "show_gray";

    /**
     * Int argument holding the starting orientation value; 0 shows the orientation switch checked,
     * and a missing value falls back to 1.
     */
    private static final String KEY_SCREEN_ORIENTATION = "screen_orientation";

    private final HighlightAreaItemGroup highlightAreasItemGroup = new HighlightAreaItemGroup();

    private final AnimEffectItemGroup animEffectItemGroup = new AnimEffectItemGroup();

    private OnCloseListener onCloseListener;

    private AppCompatImageView ivClose;

    private SwitchCompat switchOrientation;

    private AppCompatTextView tvOrientation;

    private SwitchCompat switchDoubleHints;

    private AppCompatTextView tvDoubleHints;

    private SwitchCompat switchStars;

    private AppCompatTextView tvStars;

    private SwitchCompat switchVibration;

    private AppCompatTextView tvVibration;

    private AppCompatTextView tvAutoChangeColor;

    private SwitchCompat switchAutoChangeColor;

    private AppCompatTextView tvEffectThumbnail;

    private SettingsHighlightAreaItem highlightAreaItemGray;

    private SettingsHighlightAreaItem highlightAreaItemGridBlue;

    private SettingsHighlightAreaItem highlightAreaItemGridPink;

    private SettingsAnimEffectItem effectItemNotShow;

    private SettingsAnimEffectItem effectItemShow;

    /**
     * Becomes true after any saved option changes and is never reset, so toggling an option on and
     * back off still reports true to the listener.
     */
    private boolean settingsChanged;

    /**
     * Starts at 1, is replaced from the arguments in setupHighlightAreaItems, and is changed
     * afterwards only by the orientation switch.
     */
    private int screenOrientation = 1;

    /**
     * Reads always go through the application context's private "misc_prefs" file, wrapped by
     * PrefsExtensions.wrap; defValue is returned when the key is absent.
     */
    private static boolean getMiscPrefs(Context context, String key, boolean defValue) {
        SharedPreferences preferences = PrefsExtensions.wrap(context.getApplicationContext()
                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
        return preferences.getBoolean(key, defValue);
    }

    private static void putMiscPrefs(Context context, String key, boolean value) {
        // Below API 26 the write goes through PrefsHelper's "misc_prefs" preferences; from API 26
        // up it uses edit().apply(), which updates the in-memory value at once and writes to disk
        // in the background.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), key, value);
        } else {
            SharedPreferences preferences = PrefsExtensions.wrap(context.getApplicationContext()
                    .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Same API-level split as the boolean overload, used for the int highlight pattern.
     */
    private static void putMiscPrefs(Context context, String key, int value) {
        if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.putInt(PrefsHelper.getPreferences("misc_prefs"), key, value);
        } else {
            SharedPreferences preferences = PrefsExtensions.wrap(context.getApplicationContext()
                    .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
            preferences.edit().putInt(key, value).apply();
        }
    }

    private void setSystemUiVisibility() {
        Activity activity = getActivity();
        Window w = activity == null ? null : activity.getWindow();
        if (w != null) {
            // Changes the host activity's window, not the dialog's; passing the flag as both value
            // and mask touches only the fullscreen bit. A detached fragment skips this.
            w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setupAnimEffectItems() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Effect items join the group in this order: not-show, then show.
        SettingsAnimEffectItem[] items = new SettingsAnimEffectItem[]{effectItemNotShow, effectItemShow};
        animEffectItemGroup.items.addAll(kotlin.collections.ArraysKt.asList(items));

        // Defaults to true, so with nothing stored the show-thumbnail item is selected.
        boolean showThumbnail = getMiscPrefs(activity, "prefAnimEffectThumbnail", true);
        if (!showThumbnail) {
            animEffectItemGroup.select(effectItemNotShow);
        } else if (showThumbnail) {
            animEffectItemGroup.select(effectItemShow);
        }

        View.OnClickListener onClickListener = view -> {
            SettingsAnimEffectItem item = view instanceof SettingsAnimEffectItem ? (SettingsAnimEffectItem) view : null;
            if (item != null) {
                animEffectItemGroup.select((SettingsAnimEffectItem) view);
                // The saved value comes from the clicked item's getAnimEffect, so each item
                // supplies its own boolean rather than the listener deciding it.
                boolean showEffectThumbnail = item.getAnimEffect();
                putMiscPrefs(activity, "prefAnimEffectThumbnail", showEffectThumbnail);
                settingsChanged = true;
                ParseUtils.logEventWithParam("btn_text", "animation", EventTracker.Companion, "PaintingTaskActivity_SetWindow_onClick");
            }
        };
        effectItemNotShow.setOnClickListener(onClickListener);
        effectItemShow.setOnClickListener(onClickListener);
    }

    private void setupAutoChangeColor() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        tvAutoChangeColor.setVisibility(View.VISIBLE);
        switchAutoChangeColor.setVisibility(View.VISIBLE);
        // Defaults to true when nothing is stored; both views are made visible first in case the
        // layout hides them.
        switchAutoChangeColor.setChecked(getMiscPrefs(activity, "prefAutoChangeColor", true));
        switchAutoChangeColor.setOnCheckedChangeListener((button, checked) -> {
             putMiscPrefs(activity, "prefAutoChangeColor", checked);
             ParseUtils.logEventWithParam("btn_text", "auto_change_color", EventTracker.Companion, "PaintingTaskActivity_SetWindow_onClick");
             settingsChanged = true;
        });
    }

    private void setupDoubleHints() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        switchDoubleHints.setVisibility(View.VISIBLE);
        tvDoubleHints.setVisibility(View.VISIBLE);
        // Defaults to true; changes are logged with the "gift" button label.
        boolean isDoubleHintsOn = getMiscPrefs(activity, "prefShowDoubleHints", true);
        switchDoubleHints.setChecked(isDoubleHintsOn);
        switchDoubleHints.setOnCheckedChangeListener((button, checked) -> {
            putMiscPrefs(activity, "prefShowDoubleHints", checked);
            ParseUtils.logEventWithParam("btn_text", "gift", EventTracker.Companion, "PaintingTaskActivity_SetWindow_onClick");
            settingsChanged = true;
        });
    }

    private void setupHighlightAreaItems() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        SettingsHighlightAreaItem[] items = new SettingsHighlightAreaItem[]{
                highlightAreaItemGray, highlightAreaItemGridBlue, highlightAreaItemGridPink};
        highlightAreasItemGroup.items.addAll(kotlin.collections.ArraysKt.asList(items));

        Bundle arguments = getArguments();
        // A null bundle or a missing key yields 0, so showGray is false unless the caller passed
        // exactly 1.
        boolean showGray = (arguments == null ? 0 : arguments.getInt(KEY_SHOW_GRAY)) == 1;
        Bundle arguments2 = getArguments();
        // Read here because setupOrientation, which runs later in setupViews, checks its switch
        // from this field.
        screenOrientation = arguments2 == null ? 1 : arguments2.getInt(KEY_SCREEN_ORIENTATION, 1);

        HighlightPatternPrefs prefs = HighlightPatternPrefs.INSTANCE;
        // Pattern mapping, default 3: a stored 1 selects gray, or grid blue when gray is hidden; 3
        // selects grid blue; 4 selects grid pink; any other value falls to the innermost branch.
        int pattern = prefs.getPattern(activity, "prefHighlightAreaPattern", 3);
        if (pattern != 1) {
            if (pattern != 3) {
                if (pattern != 4) {
                    highlightAreasItemGroup.select(highlightAreaItemGridBlue);
                    // For example, a stored 2 selects grid blue and rewrites the stored pattern to
                    // grid blue's value, so the next open matches what was shown.
                    prefs.setPattern(activity, "prefHighlightAreaPattern", highlightAreaItemGridBlue.getHighlightPattern());
                } else {
                    highlightAreasItemGroup.select(highlightAreaItemGridPink);
                }
            } else {
                highlightAreasItemGroup.select(highlightAreaItemGridBlue);
            }
        } else if (showGray) {
            highlightAreasItemGroup.select(highlightAreaItemGridBlue);
        } else {
            highlightAreasItemGroup.select(highlightAreaItemGray);
        }

        View.OnClickListener onClickListener = view -> {
            SettingsHighlightAreaItem item = view instanceof SettingsHighlightAreaItem ? (SettingsHighlightAreaItem) view : null;
            if (item != null) {
                highlightAreasItemGroup.select((SettingsHighlightAreaItem) view);
                int pattern1 = item.getHighlightPattern();
                // The click writes through putMiscPrefs under the same key, while the initial read
                // above goes through HighlightPatternPrefs.getPattern.
                putMiscPrefs(activity, "prefHighlightAreaPattern", pattern1);
            }
            // Set outside the item check; the listener is attached only to the three highlight
            // items.
            settingsChanged = true;
            ParseUtils.logEventWithParam("btn_text", "highlight", EventTracker.Companion, "PaintingTaskActivity_SetWindow_onClick");
        };
        highlightAreaItemGray.setOnClickListener(onClickListener);
        highlightAreaItemGridBlue.setOnClickListener(onClickListener);
        highlightAreaItemGridPink.setOnClickListener(onClickListener);

        // With show_gray equal to 1 the gray option is removed from the layout entirely (GONE), so
        // it cannot be picked.
        if (showGray) {
            highlightAreaItemGray.setVisibility(View.GONE);
        } else {
            highlightAreaItemGray.setVisibility(View.VISIBLE);
        }
    }

    private void setupOrientation() {
        if (getActivity() == null) {
            return;
        }
        int configValue = PaintingConstants.value;
            switchOrientation.setVisibility(View.VISIBLE);
            tvOrientation.setVisibility(View.VISIBLE);
            // Checked corresponds to value 0 and unchecked to value 1.
            switchOrientation.setChecked(screenOrientation == 0);
            switchOrientation.setOnCheckedChangeListener((button, checked) -> {
                // Checking gives 0 and unchecking gives 1. The value is not saved and
                // settingsChanged is not touched; it reaches the caller only through onDismiss,
                // which dismissAllowingStateLoss triggers right away even if state was already
                // saved.
                screenOrientation = !checked ? 1 : 0;
                Bundle bundle = new Bundle();
                bundle.putString("btn_text", "orientation");
                EventTracker.Companion.logEvent("PaintingTaskActivity_SetWindow_onClick", bundle);
                dismissAllowingStateLoss();
            });
    }

    private void setupStars() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        int configValue = PaintingConstants.value;
        // Hidden on every path, so the stars option cannot be changed from this dialog.
        switchStars.setVisibility(View.GONE);
        tvStars.setVisibility(View.GONE);
    }

    // Listener for the stars switch; it is not attached because the switch stays hidden.
    private static void onStarsCheckedChanged(FragmentActivity activity, SettingsDialogFragment fragment,
            boolean checked) {
        // Static, so it receives the fragment explicitly to flag the change for onDismiss.
        putMiscPrefs(activity, "prefShowStarsAnimation", checked);
        ParseUtils.logEventWithParam("btn_text", "stars", EventTracker.Companion, "PaintingTaskActivity_SetWindow_onClick");
        fragment.settingsChanged = true;
    }

    private void setupVibrationSwitch() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Defaults to false, unlike the other switches here.
        boolean vibrationOn = getMiscPrefs(activity, "prefFinishedVibration", false);
        switchVibration.setChecked(vibrationOn);
        switchVibration.setOnCheckedChangeListener((button, checked) -> {
            putMiscPrefs(activity, "prefFinishedVibration", checked);
            settingsChanged = true;
            ParseUtils.logEventWithParam("btn_text", "vibration", EventTracker.Companion, "PaintingTaskActivity_SetWindow_onClick");
        });
    }

    private void setupViews(View view) {
        // Each cast assumes the layout declares that id with that view type; a different type
        // throws ClassCastException.
        View findViewById = view.findViewById(R.id.iv_close);
        ivClose = (AppCompatImageView) findViewById;
        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());

        View findViewById2 = view.findViewById(R.id.highlight_area_gray);
        highlightAreaItemGray = (SettingsHighlightAreaItem) findViewById2;

        View findViewById3 = view.findViewById(R.id.highlight_area_grid_blue);
        highlightAreaItemGridBlue = (SettingsHighlightAreaItem) findViewById3;

        View findViewById4 = view.findViewById(R.id.highlight_area_grid_pink);
        highlightAreaItemGridPink = (SettingsHighlightAreaItem) findViewById4;

        View findViewById5 = view.findViewById(R.id.tv_vibration);
        tvVibration = (AppCompatTextView) findViewById5;

        View findViewById6 = view.findViewById(R.id.vibration_switch);
        switchVibration = (SwitchCompat) findViewById6;

        View findViewById7 = view.findViewById(R.id.tv_double_hints);
        tvDoubleHints = (AppCompatTextView) findViewById7;

        View findViewById8 = view.findViewById(R.id.switch_double_hints);
        switchDoubleHints = (SwitchCompat) findViewById8;

        View findViewById9 = view.findViewById(R.id.tv_stars);
        tvStars = (AppCompatTextView) findViewById9;

        View findViewById10 = view.findViewById(R.id.switch_stars);
        switchStars = (SwitchCompat) findViewById10;

        View findViewById11 = view.findViewById(R.id.tv_orientation);
        tvOrientation = (AppCompatTextView) findViewById11;

        View findViewById12 = view.findViewById(R.id.switch_orientation);
        switchOrientation = (SwitchCompat) findViewById12;

        View findViewById13 = view.findViewById(R.id.tv_auto_change_color);
        tvAutoChangeColor = (AppCompatTextView) findViewById13;

        View findViewById14 = view.findViewById(R.id.switch_auto_change_color);
        switchAutoChangeColor = (SwitchCompat) findViewById14;

        View findViewById15 = view.findViewById(R.id.tv_effect);
        tvEffectThumbnail = (AppCompatTextView) findViewById15;

        View findViewById16 = view.findViewById(R.id.effect_not_show_thumbnail);
        effectItemNotShow = (SettingsAnimEffectItem) findViewById16;

        View findViewById17 = view.findViewById(R.id.effect_show_thumbnail);
        effectItemShow = (SettingsAnimEffectItem) findViewById17;

        // Highlight setup must run before setupOrientation, because it loads screenOrientation
        // from the arguments that the orientation switch is checked against.
        setupHighlightAreaItems();
        setupVibrationSwitch();
        setupDoubleHints();
        setupStars();
        setupOrientation();
        setupAutoChangeColor();
        // When animation effects are disabled app-wide, the label and both items are hidden and no
        // listener is attached, so the thumbnail preference stays untouched.
        if (!PaintingApplication.Companion.getDisableAnimEffect()) {
            setupAnimEffectItems();
        } else {
            tvEffectThumbnail.setVisibility(View.GONE);
            effectItemNotShow.setVisibility(View.GONE);
            effectItemShow.setVisibility(View.GONE);
        }
    }

    public final OnCloseListener getOnCloseListener() {
        return onCloseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's window is configured before the layout is inflated; without a dialog or
        // window this step is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.configureDialogWindow(0, window, 1);
            }
        }
        return inflater.inflate(R.layout.dialog_settings, container);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no listener set, the changed flag and orientation are dropped and the caller is not
        // informed.
        OnCloseListener listener = onCloseListener;
        if (listener != null) {
            listener.onSettingsClosed(settingsChanged, screenOrientation);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // Logged on each view creation, after all views are bound and their listeners attached.
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "PaintingTaskActivity_SetWindow_onCreate", null, 2);
    }

    public final void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * Holds no members; the static Companion instance only exposes this empty holder.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public interface OnCloseListener {
        void onSettingsClosed(boolean settingsChanged, int screenOrientation);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
