// Stand-in for the update listener that AnimatorFactory puts on its animator (its library is unknown):
// each frame sets the target view's alpha to the animated value.
package com.ixvonix.lib;

import android.animation.ValueAnimator;

public final class AnimationTargetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationTarget owner;

    public AnimationTargetUpdateListener(AnimationTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (owner.view != null) {
            owner.view.setAlpha((Float) animator.getAnimatedValue());
        }
    }
}
