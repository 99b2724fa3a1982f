/*
 * Plays the long-press guide Lottie animation from assets in an endless loop at a fixed size of
 * 175 by 217 dp. Playback follows the view's state: it starts when the view is attached while
 * visible or is made visible, and it is cancelled when the view is hidden or detached. The view
 * also consumes every touch, so gestures stop at it while it is showing.
 */
package com.norsalix.art.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.PrefsExtensions;

public final class LongPressGuideView extends LottieAnimationView {

    public LongPressGuideView(@NonNull Context context) {
        this(context, null);
    }

    public LongPressGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public LongPressGuideView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        // Loops forever, restarting from the first frame each time rather than reversing.
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
        setCacheComposition(true);
        setAnimation("long_press_guide_animation.json");
        setImageAssetsFolder("long_press_guide_animation/");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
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
        // The parent measure runs first and its result is then overwritten, so the size stays
        // fixed whatever the layout parameters ask for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                (int) PrefsExtensions.dpToPx(175.0F),
                (int) PrefsExtensions.dpToPx(217.0F)
        );
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The isAnimating check avoids restarting a loop that is already running when
            // visibility is set to VISIBLE again.
            if (!isAnimating()) {
                playAnimation();
            }
        } else {
            cancelAnimation();
        }
    }
}
