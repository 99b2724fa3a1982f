package com.norsalix.art.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Ring around a colour's group number in the painting screen: a faint full circle with an arc
 * over it that grows clockwise from the top as progress approaches max. The caller invalidates
 * after changing max or progress.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var max: Int = 100
    var progress: Int = 0

    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressView.strokeWidth
        strokeCap = Paint.Cap.ROUND
    }
    private val arcBounds = RectF()

    init {
        setColor(0xFF757575.toInt())
    }

    /**
     * The arc takes the colour itself and the track a third of its opacity.
     */
    fun setColor(@ColorInt color: Int) {
        progressPaint.color = color
        trackPaint.color = ColorUtils.setAlphaComponent(color, 0x55)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        arcBounds.set(
            paddingLeft + half,
            paddingTop + half,
            width - paddingRight - half,
            height - paddingBottom - half
        )
        canvas.drawOval(arcBounds, trackPaint)
        if (max > 0 && progress > 0) {
            val sweep = 360f * progress.coerceAtMost(max) / max
            canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint)
        }
    }
}
