/*
 * Inflates a settings row with an animated preview and a check mark, configured from XML
 * attributes. The constructor reads the animation name and its image folder and starts playback
 * only when both are given. It also reads two flags that callers query through the getters, and it
 * starts the row unchecked. Callers then toggle the mark with setChecked, which only shows or
 * hides it and records nothing.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class SettingsAnimEffectItem extends ConstraintLayout {

    private final LottieAnimationView ivMetaphor;
    private final AppCompatImageView ivChecked;

    /**
     * Set only from the XML attribute in the constructor; with no setter, it keeps the value read
     * there.
     */
    private boolean animEffect;
    /**
     * Defaults to true both here and when the attribute is absent. It is only stored and returned;
     * nothing in this view draws differently because of it.
     */
    private boolean applySkin = true;

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public SettingsAnimEffectItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_settings_anim_effect_item, this, true);
        View findViewById = findViewById(R.id.iv_metaphor);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.iv_metaphor)");
        this.ivMetaphor = (LottieAnimationView) findViewById;
        View findViewById2 = findViewById(R.id.iv_checked);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.iv_checked)");
        this.ivChecked = (AppCompatImageView) findViewById2;

        // Indices are read in styleable order: 2 and 3 give the animation and its image folder, 1
        // gives animEffect and 0 gives applySkin.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, com.norsalix.art.R.styleable.SettingsAnimEffectItem);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.SettingsAnimEffectItem)");
        // Missing strings become empty, so the length checks below need no null test.
        String string = typedArray.getString(2);
        if (string == null) string = "";
        String string2 = typedArray.getString(3);
        if (string2 == null) string2 = "";

        // Both values must be non-empty. If either is missing, the Lottie view is not touched here
        // and nothing is started.
        if (string.length() > 0 && string2.length() > 0) {
            this.ivMetaphor.setAnimation(string);
            this.ivMetaphor.setImageAssetsFolder(string2);
            this.ivMetaphor.playAnimation();
        }

        this.animEffect = typedArray.getBoolean(1, false);
        this.applySkin = typedArray.getBoolean(0, true);

        // The TypedArray is recycled only after every value has been read, because it must not be
        // used once recycled.
        setChecked(false);
        typedArray.recycle();

        AppConstants appConstants = AppConstants.INSTANCE;
        AppConstants appConstants2 = AppConstants.INSTANCE;
    }

    // Construction
    public SettingsAnimEffectItem(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 drops attrs and bit 4 zeroes defStyleAttr. The one-argument constructor passes 6,
        // clearing both, and the two-argument one passes 4, keeping attrs.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public SettingsAnimEffectItem(Context context) {
        this(context, null, 0, 6, null);
    }

    public SettingsAnimEffectItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Accessors
    public final boolean getAnimEffect() {
        return animEffect;
    }

    public final boolean getApplySkin() {
        return applySkin;
    }

    // Methods
    public final void setApplySkin(boolean applySkin) {
        this.applySkin = applySkin;
    }

    public final void setChecked(boolean checked) {
        int visibility;
        // GONE removes the mark from the layout rather than just hiding it. The checked value
        // itself is not stored, so the row cannot report it back.
        if (checked) {
            visibility = View.VISIBLE;
            ivChecked.setVisibility(visibility);
        } else {
            visibility = View.GONE;
            ivChecked.setVisibility(visibility);
        }
    }
}
