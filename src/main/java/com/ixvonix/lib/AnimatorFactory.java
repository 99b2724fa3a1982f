/*
 * Builds a fresh ValueAnimator on each call that drives its owner's update listener from 0 to 1.
 */
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class AnimatorFactory extends ArityLambda implements Producer {

    public final AnimationTarget owner;

    @Override
    public Object invoke() {
        // The animator runs once for 300 ms after a 1000 ms start delay. It is returned unstarted,
        // so the caller must start it.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new AnimationTargetUpdateListener(owner));
        animator.setRepeatCount(0);
        animator.setStartDelay(1000L);
        animator.setDuration(300L);

        return animator;
    }

    public AnimatorFactory(AnimationTarget owner) {
        super(0);
        this.owner = owner;
    }


}
