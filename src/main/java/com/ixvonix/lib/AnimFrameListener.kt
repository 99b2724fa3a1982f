package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.view.PaintingTaskView

/**
 * Redraws the painting view on every frame of the picture's Lottie animation, which the view draws
 * itself over the picture.
 */
class AnimFrameListener(private val view: PaintingTaskView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.invalidate()
    }
}
