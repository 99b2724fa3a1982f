/*
 * A ConstraintLayout that inflates the festival entrance layout and pops it in and out with a
 * spin-and-scale animation, adding a repeating bounce while it is shown. show() and hide() check
 * isShowing, so a repeated call does nothing. show() runs showAnimator and shakeAnimator, and the
 * show end callback schedules the close button. hide() runs hideAnimator, which sets GONE when it
 * ends or is cancelled. When PaintingApplication.isAnimationDisabled is set, both methods skip the
 * animators and change visibility directly.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.PaintingApplication
import java.util.concurrent.TimeUnit

class FestivalEntranceImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val FESTIVAL = true

        /**
         * Lives in the companion, so one close tap stops show() on every instance for as long as
         * the class stays loaded.
         */
        private var closeClicked: Boolean = false
    }

    var isShowing: Boolean = false

    private var ivClose: AppCompatImageView

    private val shakeAnimator: ValueAnimator
    private val showAnimator: ValueAnimator
    private val hideAnimator: ValueAnimator

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_festival_entrance, this, true)
        ivClose = findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            closeClicked = true
            hide()
        }

        // The value stays still until 4, then traces two up-down wiggles with peaks of ±25 px. At
        // 4.125 the first branch's neighbour gives (4.125 - 4.25) * 200 = -25. At 4.375 the next
        // gives (4.5 - 4.375) * 200 = +25. Each segment ends at 0, so the piecewise curve has no
        // jumps.
        shakeAnimator = ValueAnimator.ofFloat(0f, 5f).apply {
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                // Short bounce during the last second of each 5 second cycle
                translationY = when {
                    animatedValue >= 4f && animatedValue < 4.125f -> 4f - animatedValue
                    animatedValue >= 4.125f && animatedValue < 4.25f -> animatedValue - 4.25f
                    animatedValue >= 4.25f && animatedValue < 4.375f -> animatedValue - 4.25f
                    animatedValue >= 4.375f && animatedValue < 4.5f -> 4.5f - animatedValue
                    animatedValue >= 4.5f && animatedValue < 4.625f -> 4.5f - animatedValue
                    animatedValue >= 4.625f && animatedValue < 4.75f -> animatedValue - 4.75f
                    animatedValue >= 4.75f && animatedValue < 4.875f -> animatedValue - 4.75f
                    animatedValue >= 4.875f && animatedValue < 5f -> 5f - animatedValue
                    else -> 0f
                } * 200f
            }
            duration = 5000L
            repeatCount = ValueAnimator.INFINITE
        }

        showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                // The pivot is taken from the current size on every frame, so scaling and spinning
                // stay centred even if layout changes mid-animation.
                pivotX = (width / 2).toFloat()
                pivotY = (height / 2).toFloat()
                scaleX = animatedValue
                scaleY = animatedValue
                rotation = 360 * animatedValue
            }
            duration = 500L
            addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator?) {
                }

                // On Android, cancel() is followed by onAnimationEnd. When hide() cancels this
                // animator, the isShowing check keeps the close button from being scheduled.
                override fun onAnimationEnd(animation: Animator?) {
                    if (isShowing) {
                        showCloseButton()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    visibility = VISIBLE
                }
            })
        }

        hideAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animation ->
                val animatedValue = animation.animatedValue as Float
                pivotX = (width / 2).toFloat()
                pivotY = (height / 2).toFloat()
                scaleX = animatedValue
                scaleY = animatedValue
                // The view spins a full turn the other way while it shrinks to nothing.
                rotation = -360 * animatedValue
            }
            duration = 500L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    visibility = GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    visibility = GONE
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }

    }

    private fun showCloseButton() {
        // handler is null while the view is detached, so in that case the button is never
        // revealed. Otherwise it appears 5 seconds later.
        handler?.postDelayed({
            ivClose.visibility = View.VISIBLE
        }, TimeUnit.SECONDS.toMillis(5))
    }

    fun hide() {
        if (!isShowing) {
            return
        }
        isShowing = false
        // FESTIVAL is always true, so only the animation setting picks the branch.
        if (FESTIVAL && PaintingApplication.isAnimationDisabled) {
            visibility = GONE
        } else {
            showAnimator.cancel()
            hideAnimator.start()
            shakeAnimator.cancel()
        }
    }

    fun show() {
        if (isShowing) {
            return
        }
        if(closeClicked){
            return
        }
        isShowing = true
        visibility = VISIBLE
        if (FESTIVAL && PaintingApplication.isAnimationDisabled) {
            showCloseButton()
        } else {
            // If hideAnimator was running, cancelling it sets GONE through its cancel callback.
            // The later showAnimator.start() makes the view visible again in onAnimationStart.
            hideAnimator.cancel()
            showAnimator.cancel()
            shakeAnimator.cancel()
            showAnimator.start()
            shakeAnimator.start()
        }
    }

    /**
     * Unlike hide(), this ignores isShowing and hides immediately without animating.
     */
    fun stop() {
        showAnimator.cancel()
        hideAnimator.cancel()
        shakeAnimator.cancel()
        visibility = GONE
        isShowing = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This branch only runs if FESTIVAL is false. The view then takes zero size and is never
        // laid out by the superclass.
        if (!FESTIVAL) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
