package com.ixvonix.lib

import android.animation.ValueAnimator

/**
 * Scales host.clContainer uniformly about its current center by each animated value, which must be
 * a Float.
 */
class ScaleAnimatorListener(val host: BannerContainerHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val scale = animator.animatedValue as Float
        host.clContainer.apply {
            pivotX = width / 2f
            pivotY = height / 2f
            scaleX = scale
            scaleY = scale
        }
    }
}
