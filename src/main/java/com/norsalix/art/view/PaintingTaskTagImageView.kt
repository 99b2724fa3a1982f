/*
 * Replaces each image set by resource with a copy masked through a rounded rectangle, then sets
 * margins that depend on the resource. setImageResource lets the superclass set the drawable,
 * renders it to a bitmap, draws it through the mask into a new bitmap and swaps that in. It then
 * calls the overridable appendMargin, which applies margins through setMarginDp.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.PrefsExtensions

open class PaintingTaskTagImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)

        try {
            val originBitmap = drawable.toBitmap()

            val strokeWidth = PrefsExtensions.dpToPx(2.0f).toInt()
            val output =
                Bitmap.createBitmap(originBitmap.width, originBitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint()

            // The rectangle reaches one stroke width past the right and bottom edges, so of its
            // rounded corners only the top-left falls inside the output bitmap.
            val canvasRect = Rect(
                0,
                0, originBitmap.width + strokeWidth, originBitmap.height + strokeWidth
            )
            val rectF = RectF(canvasRect)

            val roundPx = strokeWidth.toFloat()
            paint.isAntiAlias = true

            canvas.drawARGB(0, 0, 0, 0)

            paint.color = 0xff424242.toInt()
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

            // SRC_IN keeps the image only where the grey mask was drawn, and the grey itself does
            // not show; with the same rect as source and destination the image is drawn unscaled.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

            canvas.drawBitmap(originBitmap, canvasRect, canvasRect, paint)
            setImageBitmap(output)
        } catch (e: Exception) {
            // ignored
        }

        // Any failure above leaves the drawable set by super in place; the margin is applied
        // either way.
        appendMargin(resId)

        invalidate()
    }

    open fun appendMargin(resId: Int) {
        // The music mark gets 4 dp left and top; any other resource resets all margins to zero.
        when (resId) {
            R.drawable.img_mark_music -> setMarginDp(4, 4, 0, 0)
            else -> setMarginDp(0, 0, 0, 0)
        }
    }

    fun setMarginDp(left: Int, top: Int, right: Int, bottom: Int) {
        // The cast throws unless the layout params are MarginLayoutParams; assigning them back
        // makes the view lay out again with the new margins.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = PrefsExtensions.dpToPx(left.toFloat()).toInt()
        params.topMargin = PrefsExtensions.dpToPx(top.toFloat()).toInt()
        params.rightMargin = PrefsExtensions.dpToPx(right.toFloat()).toInt()
        params.bottomMargin = PrefsExtensions.dpToPx(bottom.toFloat()).toInt()
        layoutParams = params
    }

    fun setMarginDp(left: Float, top: Float, right: Float, bottom: Float) {
        val params = layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = PrefsExtensions.dpToPx(left).toInt()
        params.topMargin = PrefsExtensions.dpToPx(top).toInt()
        params.rightMargin = PrefsExtensions.dpToPx(right).toInt()
        params.bottomMargin = PrefsExtensions.dpToPx(bottom).toInt()
        layoutParams = params
    }
}
