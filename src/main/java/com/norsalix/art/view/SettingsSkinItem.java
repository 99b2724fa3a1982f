/*
 * A settings row that picks a skin: it inflates the same layout resource and child ids as the
 * highlight row, then reads the SettingsSkinItem attributes to set the picture, the starting check
 * state and a skin code. The skin code can only be read through getSkin, and setChecked shows or
 * hides the mark. The shorter constructors reach the three-argument one through the mask
 * constructor.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.AppConstants;

public final class SettingsSkinItem extends ConstraintLayout {
    public static final SettingsSkinItemCompanion Companion = new SettingsSkinItemCompanion(null);
    /**
     * Skin codes match what getSkin returns. The constructor falls back to SKIN_DEFAULT (0) when
     * the attribute is missing.
     */
    public static final int SKIN_2020_HALLOWEEN = 1;
    public static final int SKIN_DEFAULT = 0;
    private final AppCompatImageView ivChecked;
    private final AppCompatImageView ivMetaphor;
    /**
     * Assigned only during construction and has no setter.
     */
    private int skin;

    private final void setMetaphor(@DrawableRes int resId) {
        this.ivMetaphor.setImageResource(resId);
    }

    public final int getSkin() {
        return this.skin;
    }

    public final void setChecked(boolean checked) {
        // An unchecked mark takes no layout space.
        this.ivChecked.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    // Bits of the mask select which arguments fall back to their defaults.
    public SettingsSkinItem(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Worked example: the one-argument constructor passes mask 6 (2|4), which gives a null
        // attributeSet and defStyleAttr 0. Mask 4 keeps the attributeSet and only zeroes the
        // style.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SettingsSkinItem(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public SettingsSkinItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public SettingsSkinItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // This row calls the three-argument superclass constructor, so it has no defStyleRes
        // parameter.
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // The layout must contain iv_metaphor and iv_checked, or the checks below throw.
        LayoutInflater.from(context).inflate(R.layout.layout_settings_highlight_area_item, this, true);
        View metaphorView = findViewById(R.id.iv_metaphor);
        Intrinsics.checkNotNullExpressionValue(metaphorView, "findViewById(R.id.iv_metaphor)");
        this.ivMetaphor = (AppCompatImageView) metaphorView;
        View checkedView = findViewById(R.id.iv_checked);
        Intrinsics.checkNotNullExpressionValue(checkedView, "findViewById(R.id.iv_checked)");
        this.ivChecked = (AppCompatImageView) checkedView;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.norsalix.art.R.styleable.SettingsSkinItem);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.SettingsSkinItem)");
        // Positions in the SettingsSkinItem styleable array. The picture falls back to the gray
        // highlight icon and the check state to unchecked.
        setMetaphor(typedArray.getResourceId(1, R.drawable.icon_settings_highlight_area_gray));
        setChecked(typedArray.getBoolean(0, false));
        this.skin = typedArray.getInteger(2, 0);
        // The array is recycled only after all three values have been read.
        typedArray.recycle();
        AppConstants appConstants = AppConstants.INSTANCE;
        AppConstants appConstants2 = AppConstants.INSTANCE;
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The condition is constant false, so ConstraintLayout always does the measuring.
        if (!true) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
