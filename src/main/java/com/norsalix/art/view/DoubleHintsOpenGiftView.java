/*
 * A Lottie animation view that plays the gift-opening animation from
 * "painting_open_gift_animation.json". It is always measured at 100 by 100 dp and consumes every
 * touch it receives. Every constructor funnels into the three-argument one, where the animation is
 * set.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DensityUtils;

public final class DoubleHintsOpenGiftView extends LottieAnimationView {

    public DoubleHintsOpenGiftView(Context context) {
        // Mask 6 makes the mask constructor pass null for attributeSet and 0 for defStyleAttr.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public DoubleHintsOpenGiftView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public DoubleHintsOpenGiftView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // Turning on composition caching lets Lottie reuse the parsed animation for other views
        // that load the same file.
        setCacheComposition(true);
        setAnimation("painting_open_gift_animation.json");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measurement runs first, then it is replaced, so the size ignores the
        // measure specs the parent passed in.
        setMeasuredDimension((int) DensityUtils.dpToPx(100.0f), (int) DensityUtils.dpToPx(100.0f));
    }

    public /* synthetic */ DoubleHintsOpenGiftView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * super is never called, so click listeners set on this view never fire, and each gesture ends
     * here rather than reaching the parent's onTouchEvent.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Consume every touch event
        return true;
    }
}
