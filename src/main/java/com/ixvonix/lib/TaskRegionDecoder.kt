/*
 * Supplies tiles to the subsampling scale image view by drawing facility.overlays paths into fresh
 * bitmaps instead of decoding an image file. init reports a virtual image 8 times maxTileSize
 * wide, with the task's aspect ratio. decodeRegion maps each requested rectangle into that space
 * by setting every overlay's zoom and offset before drawing it.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.norsalix.art.view.PaintingTaskView

/**
 * Decodes tiles by drawing the facility's section overlays that overlap each region.
 */
class TaskRegionDecoder(
    val facility: DrawingFacility,
) : ImageRegionDecoder {

    /**
     * The uri is not used. With maxTileSize 1024 and a 2000x3000 task, this returns 8192x12288.
     */
    override fun init(context: Context, uri: Uri): Point {
        val width = PaintingTaskView.maxTileSize * 8.0f * 1.0f
        val height =
            width * (facility.task.getHeight()
                .toFloat() / facility.task.getWidth())
        return Point(width.toInt(), height.toInt())
    }

    override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap {
        // Region size divided by sampleSize with integer division: a 1000x700 region at sample 4
        // yields a 250x175 bitmap.
        val w = (sRect.right - sRect.left) / sampleSize
        val h = (sRect.bottom - sRect.top) / sampleSize
        val bitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)

        val baseWidth = facility.task.getWidth()
        // Zoom from task coordinates to tile pixels. With an 8192-wide virtual image, a 2048-wide
        // task and sample 2, the overlays are drawn at zoom 2.
        val scalePercent = PaintingTaskView.maxTileSize * 8.0f * 1.0f / sampleSize / baseWidth
        val viewRect = Rect(0, 0, w, h)
        facility.overlays.forEach {
            it.setZoom(scalePercent)
            it.setOffset(-sRect.left.toFloat() / sampleSize, -sRect.top.toFloat() / sampleSize)
            // Only draw overlays whose bounds overlap this tile.
            var isOverlap = true
            val bounds = it.bounds
            if (bounds != null) {
                // The overlay's bounds are scaled and offset into tile space, then tested against
                // the tile's own rectangle with a 5-pixel margin on each side; overlays without
                // bounds are always drawn.
                isOverlap =
                    viewRect.right > (bounds.left * it.scale) + it.offsetX - 5.0f &&
                            (bounds.right * it.scale) + it.offsetX + 5.0f > viewRect.left &&
                            viewRect.bottom > (bounds.top * it.scale) + it.offsetY - 5.0f &&
                            (bounds.bottom * it.scale) + it.offsetY + 5.0f > viewRect.top
            }

            if (isOverlap) {
                if (it.fill.style === Paint.Style.FILL) {
                    canvas.drawPath(it.path, it.fill)
                }
                if (it.stroke.style === Paint.Style.STROKE) {
                    canvas.drawPath(it.path, it.stroke)
                }
            }
        }

        return bitmap
    }

    override fun isReady(): Boolean {
        // Reports readiness at once, because init does no decoding.
        return true
    }

    override fun recycle() {

    }
}
