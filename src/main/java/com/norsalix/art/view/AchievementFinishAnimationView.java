/*
 * Lottie view that plays the achievement-finish animation each time it is attached to a window and
 * cancels it on detach. It is always measured as a 290 dp square and consumes every touch, so
 * views beneath it get no taps while it is shown.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DensityUtils;
import com.ixvonix.lib.Intrinsics;

public final class AchievementFinishAnimationView extends LottieAnimationView {
    public AchievementFinishAnimationView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public void _$_clearFindViewByIdCache() {
    }

    public AchievementFinishAnimationView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public AchievementFinishAnimationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public AchievementFinishAnimationView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.e(context, "context");
        // A repeat count of 0 plays the animation a single time. Because the composition is kept
        // out of Lottie's cache, each new view parses the JSON asset again.
        setRepeatCount(0);
        setRepeatMode(1);
        setCacheComposition(false);
        setAnimation("achievement_finish_animation.json");
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true claims every touch event, including the ones that would otherwise reach
        // views underneath.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        playAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // super.onMeasure runs first, and its result is then overwritten with a fixed 290 dp by
        // 290 dp size whatever the parent's constraints.
        setMeasuredDimension((int) DensityUtils.dpToPx(290.0f), (int) DensityUtils.dpToPx(290.0f));
    }
}
