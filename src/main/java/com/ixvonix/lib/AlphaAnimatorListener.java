/*
 * Copies each animated float from a ValueAnimator onto the alpha of the holder's target, so the
 * target fades as the animation runs.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AlphaTargetHolder owner;

    public AlphaAnimatorListener(final AlphaTargetHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        this.owner.target.setAlpha(value);
    }
}
