package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View

/**
 * The snapshot of a list item and the picture cut out of it for the long-press animation.
 */
class ViewBitmapUtils {
    companion object {
        @JvmStatic
        fun captureView(view: View): Bitmap? = BitmapUtils.getViewBitmap(view)

        /**
         * The part of bitmap inside the given insets (pixels from each edge), its corners rounded
         * at radius; null when nothing is left inside.
         */
        @JvmStatic
        fun buildMissedBitmap(bitmap: Bitmap, radius: Int, top: Float, left: Float, right: Float, bottom: Float): Bitmap? {
            val width = (bitmap.width - left - right).toInt()
            val height = (bitmap.height - top - bottom).toInt()
            if (width <= 0 || height <= 0) {
                return null
            }
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                    setLocalMatrix(android.graphics.Matrix().apply { setTranslate(-left, -top) })
                }
            }
            Canvas(result).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
            return result
        }
    }
}
