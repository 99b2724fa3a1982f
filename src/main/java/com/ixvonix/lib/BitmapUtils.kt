package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import kotlin.math.max

/**
 * Snapshots of views and the shapes the lists cut them into (rounded corners, drop shadow) for
 * their long-press and collect animations. Every result is a new bitmap.
 */
object BitmapUtils {

    /**
     * The view as it is drawn now, at its size; null while it has no size.
     */
    @JvmStatic
    fun getViewBitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @JvmStatic
    fun capture(view: View): Bitmap? = getViewBitmap(view)

    /**
     * The bitmap over a soft shadow of its own shape, moved offset pixels down; the result is
     * radius pixels larger on every side.
     */
    @JvmStatic
    fun addShadow(bitmap: Bitmap, radius: Int, offset: Float): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width + 2 * radius, bitmap.height + 2 * radius, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val shadow = bitmap.extractAlpha()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SHADOW_COLOR
            maskFilter = BlurMaskFilter(max(radius, 1).toFloat(), BlurMaskFilter.Blur.NORMAL)
        }
        canvas.drawBitmap(shadow, radius.toFloat(), radius + offset, paint)
        shadow.recycle()
        canvas.drawBitmap(bitmap, radius.toFloat(), radius.toFloat(), null)
        return result
    }

    /**
     * The bitmap inside a rounded rect of the given corner radius, padding pixels in from every
     * edge; outside it the result is transparent.
     */
    @JvmStatic
    fun roundCorners(bitmap: Bitmap, radius: Int, padding: Float): Bitmap {
        val rect = RectF(padding, padding, bitmap.width - padding, bitmap.height - padding)
        return clip(bitmap, Path().apply { addRoundRect(rect, radius.toFloat(), radius.toFloat(), Path.Direction.CW) })
    }

    /**
     * The bitmap with the chosen corners rounded at radius.
     */
    @JvmStatic
    fun roundCorners(
        bitmap: Bitmap, radius: Float, topLeft: Boolean = false, topRight: Boolean = false,
        bottomLeft: Boolean = false, bottomRight: Boolean = false
    ): Bitmap {
        fun r(rounded: Boolean) = if (rounded) radius else 0f
        val radii = floatArrayOf(
            r(topLeft), r(topLeft), r(topRight), r(topRight),
            r(bottomRight), r(bottomRight), r(bottomLeft), r(bottomLeft)
        )
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        return clip(bitmap, Path().apply { addRoundRect(rect, radii, Path.Direction.CW) })
    }

    /**
     * roundCorners with its default arguments as Java passes them: bit n of mask set means
     * argument n (0 the bitmap, 2 topLeft ... 5 bottomRight) takes its default.
     */
    @JvmStatic
    fun roundCorners(
        utils: BitmapUtils, bitmap: Bitmap, radius: Float, topLeft: Boolean, topRight: Boolean,
        bottomLeft: Boolean, bottomRight: Boolean, mask: Int
    ): Bitmap = utils.roundCorners(
        bitmap, radius,
        topLeft && (mask and 4) == 0, topRight && (mask and 8) == 0,
        bottomLeft && (mask and 16) == 0, bottomRight && (mask and 32) == 0
    )

    private fun clip(bitmap: Bitmap, shape: Path): Bitmap {
        val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        Canvas(result).drawPath(shape, paint)
        return result
    }

    private val SHADOW_COLOR = Color.argb(0x55, 0, 0, 0)
}
