/*
 * Lays a bitmap over the view and cuts a growing transparent circle through it, so whatever is
 * behind the view shows from a chosen point outward. prepare stores the point, offset and bitmap,
 * recycles any earlier bitmap, and shows the view with radius zero. reveal then animates the
 * radius up to the distance of the farthest corner, redrawing each frame. On animation end or
 * stopReveal the view hides and the bitmap is recycled and dropped, and reveal does nothing until
 * prepare supplies a bitmap again.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class PaintingRevealImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var revealBitmap: Bitmap? = null
    private var revealPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val transparentPaint = Paint().apply {
        // Paint has no setLayerType, so this call goes to the view itself and puts it on a
        // software layer while the CLEAR paint is built.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    // ------- animate
    private val animator = ValueAnimator().apply {
        interpolator = AccelerateInterpolator()
        addUpdateListener { anim ->
            radius = anim.animatedValue as Float
            invalidate()
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Finishing hides the view and frees the bitmap, so a new prepare is needed before
                // the next reveal.
                visibility = View.GONE
                revealBitmap?.recycle()
                revealBitmap = null
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }
    private var radius = 0.0f
    private val revealPoint = PointF()
    private var dx = 0.0f
    private var dy = 0.0f

    companion object {
        private val LOG_TAG = PaintingRevealImageView::class.java.simpleName
        private const val REVEAL_VELOCITY = 1
        private const val REVEAL_MAX_DURATION = 400L
        private const val REVEAL_MIN_DURATION = 200L
    }

    /**
     * Returns the distance from the point to the farthest corner of the view's left, top, right
     * and bottom bounds, e.g. bounds 0..100 by 0..200 and point (30, 50) give 70 and 150, so about
     * 165.5.
     */
    private fun getTargetRadius(centerPoint: PointF): Float {
        val maxW = maxOf(centerPoint.x - left, right - centerPoint.x)
        val maxH = maxOf(centerPoint.y - top, bottom - centerPoint.y)

        return sqrt(maxW.toDouble().pow(2.0).toFloat() + maxH.toDouble().pow(2.0).toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = revealPoint.x
        val y = revealPoint.y
        val bitmap = revealBitmap
        if (null == bitmap) {
            return
        }

        canvas.drawBitmap(bitmap, dx, dy, revealPaint)
        // The CLEAR circle wipes everything drawn so far inside it, both the bitmap drawn at
        // offset dx, dy and the image drawn by super.
        canvas.drawCircle(revealPoint.x, revealPoint.y, radius, transparentPaint)
    }

    fun prepare(revealPoint: PointF, revealBitmap: Bitmap?, dx: Float, dy: Float) {
        // A reveal still running ends here, so its end recycles its own bitmap and not this one.
        animator.cancel()
        this.revealPoint.set(revealPoint.x, revealPoint.y)
        this.revealBitmap?.run {
            if (!isRecycled) {
                recycle()
            }
        }
        this.revealBitmap = revealBitmap
        this.dx = dx
        this.dy = dy

        revealBitmap?.run {
            visibility = View.VISIBLE
            radius = 0.0f
            invalidate()
        }
    }

    fun reveal() {
        if (null == revealBitmap) {
            return
        }

        val targetRadius = getTargetRadius(revealPoint)

        animator.setFloatValues(0.0f, targetRadius)
        // calculate duration with velocity
        animator.duration =
            max((targetRadius / REVEAL_VELOCITY).toLong().coerceAtMost(REVEAL_MAX_DURATION), REVEAL_MIN_DURATION)
        animator.start()
    }

    fun stopReveal() {
        animator.cancel()
        clearAnimation()
        visibility = View.GONE
        revealBitmap?.recycle()
        revealBitmap = null
    }

}
