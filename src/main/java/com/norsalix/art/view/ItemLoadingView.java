/*
 * A 20dp looping Lottie loading spinner that runs only while attached and visible. It consumes
 * every touch event it receives, so they do not reach its parents.
 */
package com.norsalix.art.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.PrefsExtensions;

public final class ItemLoadingView extends LottieAnimationView {

    // Bits of mask mark which arguments take their default values.
    public ItemLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);     }

    public ItemLoadingView(Context context) {
        this(context, null, 0, 6, null);
    }

    public ItemLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ItemLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Infinite repeats in restart mode make the spinner loop from its first frame.
        setRepeatCount(-1);
        setRepeatMode(1);
        setCacheComposition(true);
        // The animation JSON is loaded from the app assets by name, and its composition is cached
        // because of the call above.
        setAnimation("item_loading.json");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == 0) {
            playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps the animator from running for a view that is no longer in a
        // window.
        cancelAnimation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent allowed with a fixed 20dp square.
        setMeasuredDimension((int) PrefsExtensions.dpToPx(20.0f), (int) PrefsExtensions.dpToPx(20.0f));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE; the isAnimating check keeps a loop that is already running from
        // restarting, and any other visibility cancels it.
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
