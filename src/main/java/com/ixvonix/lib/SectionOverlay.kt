package com.ixvonix.lib

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * One vector element of a picture's line art (an SVG element of the contour): its path with the
 * paints it is filled and stroked with. A paint is drawn only when its style is its own kind, FILL
 * for fill and STROKE for stroke, so an element without fill or stroke carries the other style.
 *
 * The path is kept as it is drawn now: the base path times scale, moved by offsetX/offsetY.
 * setZoom and setOffset move it from there, and the stroke width follows the zoom. bounds are the
 * bounds of the base path.
 */
class SectionOverlay(path: Path, val fill: Paint, val stroke: Paint) {
    val path: Path = Path(path)
    val matrix = Matrix()
    var bounds: RectF? = RectF().also { path.computeBounds(it, true) }

    /**
     * True once the path was brought into the unit space it is drawn in (see
     * PaintingImageExporter); scale is then 1 again.
     */
    var isScaled = false
    var scale = 1.0f
    var offsetX = 0.0f
        private set
    var offsetY = 0.0f
        private set

    val fillPaint: Paint
        get() = fill

    val strokePaint: Paint
        get() = stroke

    fun setZoom(zoom: Float) {
        if (zoom == scale) {
            return
        }
        val factor = zoom / scale
        matrix.setTranslate(-offsetX, -offsetY)
        matrix.postScale(factor, factor)
        matrix.postTranslate(offsetX, offsetY)
        path.transform(matrix)
        stroke.strokeWidth = stroke.strokeWidth * factor
        scale = zoom
    }

    fun applyScale(zoom: Float) = setZoom(zoom)

    fun setOffset(x: Float, y: Float) {
        if (x == offsetX && y == offsetY) {
            return
        }
        path.offset(x - offsetX, y - offsetY)
        offsetX = x
        offsetY = y
    }

    /**
     * Scales the base path (and its stroke) by factor for good, for example from the 2048-wide
     * space of a contour into task units. Zoom and offset go back to 1 and 0.
     */
    fun rescale(factor: Float) {
        setOffset(0f, 0f)
        matrix.setScale(factor / scale, factor / scale)
        path.transform(matrix)
        stroke.strokeWidth = stroke.strokeWidth * factor / scale
        scale = 1.0f
        isScaled = true
        bounds = RectF().also { path.computeBounds(it, true) }
    }
}

/**
 * The same element as the SVG parser gives it.
 */
typealias SvgElement = SectionOverlay
