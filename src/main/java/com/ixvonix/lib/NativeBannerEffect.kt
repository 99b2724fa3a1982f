package com.ixvonix.lib

import android.animation.ValueAnimator
import android.view.View
import com.coloring.book.paint.by.number.christmas.R
import java.lang.ref.WeakReference

/**
 * How the detail page's native banner looks (the "effect" block of the remote banner config):
 * colours, the call-to-action button's shape, and two eye-catchers on that button, a heartbeat
 * (the button pulses every [heartbeat] seconds; 0 is off) and a flash (the button blinks).
 * The defaults are those of the app's own banner config.
 */
class NativeBannerEffect {
    var version = 1
    var smallSize = false
    var heartbeat = 0
        set(value) {
            field = value
            updateAnimations()
        }
    var flash = false
        set(value) {
            field = value
            updateAnimations()
        }

    @get:JvmName("getButtonColor")
    var btnColor = "#FFDB5134"

    /** "rect" or "circle". */
    @get:JvmName("getButtonShape")
    var btnShape = "rect"

    /** Corner radius of a rect button, in dp. */
    @get:JvmName("getButtonCornerRadius")
    var btnRadius = 18

    @get:JvmName("getBackgroundColor")
    var bgColor = "#FFFFF6F5"
    var titleColor = "#FFDB5134"
    var descColor = "#FFDB5134"
    var borderColor = "#FFD9D9D9"

    /** The divider and the border are drawn in the border colour. */
    val dividerColor: String
        get() = borderColor

    /** The banner layout the effect restyles. */
    val layoutRes: Int
        get() = R.layout.detail_ad_view_ad_admob_v1

    private var buttonRef: WeakReference<View>? = null

    /** One pulse of the button, repeated after a pause of [heartbeat] seconds. */
    val heartbeatAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
            duration = 600L
            addUpdateListener { animator ->
                val scale = animator.animatedValue as Float
                buttonRef?.get()?.let {
                    it.scaleX = scale
                    it.scaleY = scale
                }
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    val button = buttonRef?.get() ?: return
                    if (heartbeat > 0 && button.isAttachedToWindow) {
                        startDelay = heartbeat * 1000L
                        start()
                    }
                }
            })
        }
    }

    /** The button's blink, running while flash is on. */
    @JvmField
    val flashAnimatorDelegate: Lazy<ValueAnimator> = lazy {
        ValueAnimator.ofFloat(1f, 0.5f).apply {
            duration = 500L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animator ->
                buttonRef?.get()?.alpha = animator.animatedValue as Float
            }
        }
    }

    /** The banner view is on screen: the eye-catchers that are on start on its button. */
    fun onViewAttached(view: View) {
        buttonRef = WeakReference(view.findViewById<View?>(R.id.ad_button) ?: view)
        updateAnimations()
    }

    private fun updateAnimations() {
        val button = buttonRef?.get() ?: return
        if (heartbeat > 0) {
            if (!heartbeatAnimator.isStarted) heartbeatAnimator.start()
        } else {
            heartbeatAnimator.cancel()
            button.scaleX = 1f
            button.scaleY = 1f
        }
        if (flash) {
            if (!flashAnimatorDelegate.value.isStarted) flashAnimatorDelegate.value.start()
        } else if (flashAnimatorDelegate.isInitialized()) {
            flashAnimatorDelegate.value.cancel()
            button.alpha = 1f
        }
    }
}
