package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.coloring.book.paint.by.number.christmas.R

/**
 * Stamps the app's watermark into the bottom-right corner of a saved or shared picture.
 */
object ImageWatermark {
    /**
     * Draws the watermark into [bitmap], which must be mutable. The mark is 30 % of the picture's
     * shorter side wide, 3 % of that side away from the edges, so square (type 0), wallpaper (type
     * 1) and landscape (type 2) pictures get a mark of the same weight whatever [taskType] is.
     */
    @JvmStatic
    fun addWatermark(context: Context, bitmap: Bitmap, taskType: Int) {
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_watermark) ?: return
        val shortSide = Math.min(bitmap.width, bitmap.height)
        val markWidth = (shortSide * 0.3f).toInt()
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val markHeight = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            markWidth * intrinsicHeight / intrinsicWidth
        } else {
            markWidth / 4
        }
        val margin = (shortSide * 0.03f).toInt()
        val right = bitmap.width - margin
        val bottom = bitmap.height - margin
        drawable.setBounds(right - markWidth, bottom - markHeight, right, bottom)
        drawable.draw(Canvas(bitmap))
    }
}
