/*
 * Replays the hint guide animation each time it ends until the shared counter reaches two, then
 * hides the guide view.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.view.View
import kotlin.jvm.internal.Ref

class HintGuideAnimatorListener(
    private val counter: Ref.IntRef,
    private val activity: PaintingTaskActivity
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(p0: Animator) { }

    /**
     * If the counter starts at 0, the animation plays twice before the view is hidden.
     */
    override fun onAnimationEnd(p0: Animator) {
        if (++counter.element < 2) { // restart the hint animation until the counter reaches 2
            activity.hintGuideAnimator?.start()
        } else {
            activity.vHintGuide?.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(p0: Animator) { }

    override fun onAnimationStart(p0: Animator) { }

}
