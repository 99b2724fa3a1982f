/*
 * A fixed 52dp Lottie view that loops a bundled click-to-collect animation while visible and
 * attached. It consumes every touch event delivered to it.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.PrefsExtensions;

public final class ItemClickCollectView extends LottieAnimationView {

    // Bits of mask mark which arguments take their default values.
    public ItemClickCollectView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);     }

    public ItemClickCollectView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ItemClickCollectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ItemClickCollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 is Lottie's infinite repeat count and mode 1 is restart, so each loop jumps back to
        // the start instead of reversing.
        setRepeatCount(-1);
        setRepeatMode(1);
        // Caching keeps the parsed composition for this asset name, so further instances skip
        // parsing the JSON again.
        setCacheComposition(true);
        setAnimation("collect_click_animation.json");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a visible view starts playing on attach; setVisibility starts it later if the view
        // becomes visible.
        if (getVisibility() == 0) {
            playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The superclass result is overwritten, so the view is always 52dp square whatever the
        // parent's measure specs ask for.
        setMeasuredDimension((int) PrefsExtensions.dpToPx(52.0f), (int) PrefsExtensions.dpToPx(52.0f));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the gesture and skips View's click
        // handling, so click listeners on this view never fire.
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == 0) {
            if (!isAnimating()) {
                playAnimation();
            }
        } else {
            cancelAnimation();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }
}
