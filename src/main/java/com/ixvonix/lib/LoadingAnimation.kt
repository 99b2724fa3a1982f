package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator
import com.coloring.book.paint.by.number.christmas.R

/**
 * Spins the store screens' loading indicator (the view with id loading) while a purchase or price
 * query is running. The screens show the overlay themselves and call start and stop with it.
 */
class LoadingAnimation {
    private var animator: ObjectAnimator? = null
    private var target: View? = null

    /**
     * Looks up the indicator in the activity's current content view. Calling it again for the same
     * view keeps the animator that is already there.
     */
    fun prepare(activity: Activity) {
        val view = activity.findViewById<View>(R.id.loading) ?: return
        if (view === target && animator != null) return
        animator?.cancel()
        target = view
        animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Starts the spin; a start without prepare prepares first. Starting a running animation
     * changes nothing.
     */
    fun start(activity: Activity) {
        if (animator == null) prepare(activity)
        val anim = animator ?: return
        if (!anim.isStarted) anim.start()
    }

    /**
     * Stops the spin and turns the indicator back upright. The animator is kept for the next start.
     */
    fun stop() {
        animator?.cancel()
        target?.rotation = 0f
    }

    // Other names the callers give prepare, start and stop.
    fun attach(activity: Activity) = prepare(activity)

    fun show(activity: Activity) = start(activity)

    fun hide() = stop()
}
