/*
 * A settings row that inflates a layout with a picture and a check mark, then reads its XML
 * attributes to set the picture, the starting check state, a numeric pattern code and a skin flag.
 * The pattern code and skin flag are only stored for callers to read through the getters, while
 * setChecked shows or hides the mark later. Each shorter constructor passes through the mask
 * constructor to the four-argument one, which does all the setup in a fixed order: inflate, look
 * up the children, then read and recycle the attributes.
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

public final class SettingsHighlightAreaItem extends ConstraintLayout {
    public static final SettingsHighlightAreaItemCompanion Companion = new SettingsHighlightAreaItemCompanion(null);
    /**
     * The default has the same value, 3, as HIGHLIGHT_PATTERN_GRID_BLUE, and 3 is also the
     * fallback the constructor uses when the attribute is absent.
     */
    public static final int HIGHLIGHT_PATTERN_DEFAULT = 3;
    public static final int HIGHLIGHT_PATTERN_GRAY = 1;
    public static final int HIGHLIGHT_PATTERN_GRID = 2;
    public static final int HIGHLIGHT_PATTERN_GRID_BLUE = 3;
    public static final int HIGHLIGHT_PATTERN_GRID_PINK = 4;
    public static final int HIGHLIGHT_PATTERN_WHITE = 0;
    /**
     * Set to true before the attributes are read, then overwritten by attribute 0, whose fallback
     * is also true, so a row without that attribute keeps true.
     */
    private boolean applySkin;
    private final AppCompatImageView ivChecked;
    private final AppCompatImageView ivMetaphor;
    /**
     * Assigned only from the attribute during construction and has no setter, so it keeps that
     * value for the life of the view.
     */
    private int highlightPattern;

    /**
     * Called only from the constructor, with the picture read from the attributes.
     */
    private final void setMetaphor(@DrawableRes int resId) {
        this.ivMetaphor.setImageResource(resId);
    }

    public final boolean getApplySkin() {
        return this.applySkin;
    }

    public final int getHighlightPattern() {
        return this.highlightPattern;
    }

    public final void setApplySkin(boolean applySkin) {
        this.applySkin = applySkin;
    }

    public final void setChecked(boolean checked) {
        // An unchecked row's mark takes no layout space.
        this.ivChecked.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    // Bits of the mask select which arguments fall back to their defaults.
    public SettingsHighlightAreaItem(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        // Worked example: the one-argument constructor passes mask 14 (2|4|8), which turns
        // attributeSet into null and both style values into 0. Mask 12 keeps attributeSet and mask
        // 8 also keeps defStyleAttr.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }

    public SettingsHighlightAreaItem(Context context) {
        this(context, (AttributeSet) null, 0, 0, 14, (DefaultConstructorMarker) null);
    }

    public SettingsHighlightAreaItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, (DefaultConstructorMarker) null);
    }

    public SettingsHighlightAreaItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, (DefaultConstructorMarker) null);
    }

    public SettingsHighlightAreaItem(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // The superclass must be built before any child can be inflated into this view.
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Intrinsics.checkNotNullParameter(context, "context");
        this.applySkin = true;
        // With attachToRoot true, the layout's children are added directly under this view, so the
        // findViewById calls below can find them. The final fields can only be assigned after this
        // step.
        LayoutInflater.from(context).inflate(R.layout.layout_settings_highlight_area_item, this, true);
        View metaphorView = findViewById(R.id.iv_metaphor);
        // Throws if the inflated layout has no child with this id.
        Intrinsics.checkNotNullExpressionValue(metaphorView, "findViewById(R.id.iv_metaphor)");
        this.ivMetaphor = (AppCompatImageView) metaphorView;
        View checkedView = findViewById(R.id.iv_checked);
        Intrinsics.checkNotNullExpressionValue(checkedView, "findViewById(R.id.iv_checked)");
        this.ivChecked = (AppCompatImageView) checkedView;
        // With a null attributeSet, as from the one-argument constructor, no values are found, so
        // each getter below returns its fallback.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.norsalix.art.R.styleable.SettingsHighlightAreaItem);
        Intrinsics.checkNotNullExpressionValue(typedArray, "context.obtainStyledAttributes(attrs, R.styleable.SettingsHighlightAreaItem)");
        // The numbers 0 to 3 are positions in the styleable array. The picture falls back to the
        // gray icon and the check state to unchecked.
        setMetaphor(typedArray.getResourceId(2, R.drawable.icon_settings_highlight_area_gray));
        setChecked(typedArray.getBoolean(1, false));
        this.highlightPattern = typedArray.getInteger(3, 3);
        this.applySkin = typedArray.getBoolean(0, true);
        // All reads must finish before recycling, because the array can't be used after recycle.
        typedArray.recycle();
        AppConstants appConstants = AppConstants.INSTANCE;
        AppConstants appConstants2 = AppConstants.INSTANCE;
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The condition is constant false, so measuring always goes through ConstraintLayout's own
        // onMeasure.
        if (!true) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
