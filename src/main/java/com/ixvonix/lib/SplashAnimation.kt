package com.ixvonix.lib

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloring.book.paint.by.number.christmas.R

/**
 * The splash screen's animation: the content fades and grows in when the countdown starts, and
 * the progress bar fills as the countdown runs down. The activity clears allContainer when it is
 * destroyed.
 */
class SplashAnimation {
    var allContainer: ConstraintLayout? = null
    private var animatorSet: AnimatorSet? = null

    /**
     * Runs again on every countdown start (onStart and after a returned result); a running
     * animation is restarted from the beginning.
     */
    fun startAnimation(activity: Activity) {
        val container = allContainer ?: return
        animatorSet?.cancel()
        val animators = ArrayList<android.animation.Animator>()
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child.id == R.id.pb_splash_progress) continue
            animators.add(ObjectAnimator.ofFloat(child, View.ALPHA, 0f, 1f))
            animators.add(ObjectAnimator.ofFloat(child, View.SCALE_X, 0.8f, 1f))
            animators.add(ObjectAnimator.ofFloat(child, View.SCALE_Y, 0.8f, 1f))
        }
        progressBar()?.progress = 0
        animatorSet = AnimatorSet().apply {
            playTogether(animators)
            duration = 600L
            start()
        }
    }

    /**
     * progress is the share of the countdown still left, from 100 down to 0, so the bar shows the
     * share already passed.
     */
    fun onProgress(activity: Activity, progress: Int) {
        progressBar()?.progress = 100 - progress.coerceIn(0, 100)
    }

    fun onFinish(activity: Activity) {
        progressBar()?.progress = 100
        animatorSet?.end()
        animatorSet = null
    }

    private fun progressBar(): ProgressBar? = allContainer?.findViewById(R.id.pb_splash_progress)
}
