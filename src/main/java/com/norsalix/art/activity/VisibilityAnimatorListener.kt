/*
 * Animator listener that shows a text view while its animation runs and hides it with GONE when
 * the animation ends or is cancelled; repeats change nothing.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

internal class VisibilityAnimatorListener(private val view: AppCompatTextView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator?) {
        view.visibility = View.VISIBLE
    }

}
