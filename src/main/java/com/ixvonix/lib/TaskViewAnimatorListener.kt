/*
 * Feeds each animation frame's value into the task view's section alpha and redraws; the animator
 * must produce Float values.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator
import com.norsalix.art.view.PaintingTaskView

class TaskViewAnimatorListener(private val taskView: PaintingTaskView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alpha = animation.animatedValue as Float
        taskView.sectionAlpha = alpha
        taskView.invalidate()
    }
}
