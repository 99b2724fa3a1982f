package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import com.norsalix.art.model.PaintingTask
import java.io.File
import java.util.concurrent.Callable

/**
 * Prepares a facility for drawing its task, whose sections must be parsed already. In the
 * background it opens the finished image (the colour source of every section, made from the
 * sections' colours and the contour when the content has none) twice as region decoders, sets the
 * scale from task units to its pixels, builds the painted areas (from the saved ones, or by
 * painting the executed sections again), reads the contour into the overlays in task units and
 * decodes the highlight pattern.
 */
class FacilityLoader(private val facility: DrawingFacility, context: Context) : Callable<DrawingFacility> {
    private val context: Context = context.applicationContext

    override fun call(): DrawingFacility {
        val task = facility.task
        val id = task.id
        val finishedPath = PaintingTask.getFinishedImagePath(context, id)
        val contourSvgPath = PaintingTask.getContourSvgImagePath(context, id)
        if (!File(finishedPath).exists()) {
            PaintingImageExporter.exportPaintingImages(task, contourSvgPath, finishedPath)
        }
        val regionDecoder = BitmapRegionDecoder.newInstance(finishedPath, false)
        facility.regionDecoder = regionDecoder
        facility.previewDecoder = BitmapRegionDecoder.newInstance(finishedPath, false)
        facility.scaleX = regionDecoder.width.toFloat() / task.getWidth()
        facility.scaleY = regionDecoder.height.toFloat() / task.getHeight()

        val bitmap = Bitmap.createBitmap(task.getWidth(), task.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (!restoreExecuted(canvas, PaintingTask.getExecutedPath(context, id))) {
            paintExecuted(canvas, regionDecoder)
        }
        facility.finishedBitmap = bitmap
        facility.bitmapCanvas = canvas

        val overlays = ArrayList<SvgElement>()
        val contour = File(contourSvgPath)
        if (contour.exists()) {
            SvgParser.parseElements(overlays, contour, false)
            // The contour is drawn in a 2048-wide space.
            overlays.forEach { it.rescale(task.getWidth() / 2048f) }
        }
        facility.overlays.clear()
        facility.overlays.addAll(overlays)
        facility.overlayEnabled = overlays.isNotEmpty()

        facility.applyHighlightPattern(context)
        return facility
    }

    /**
     * Draws the saved painted areas when there is progress and they have the task's size.
     */
    private fun restoreExecuted(canvas: Canvas, executedPath: String): Boolean {
        if (facility.task.getExecutedSectionList().isEmpty() || !File(executedPath).exists()) {
            return false
        }
        val saved = BitmapFactory.decodeFile(executedPath) ?: return false
        val fits = saved.width == canvas.width && saved.height == canvas.height
        if (fits) {
            canvas.drawBitmap(saved, 0f, 0f, null)
        }
        saved.recycle()
        return fits
    }

    /**
     * Fills every executed section with its part of the finished image, the way a tap fills it.
     */
    private fun paintExecuted(canvas: Canvas, decoder: BitmapRegionDecoder) {
        val task = facility.task
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.RGB_565 }
        task.sectionGroupSet.forEach { group ->
            group.sectionList.forEach { section ->
                if (task.isSectionExecuted(section)) {
                    val rect = section.regionRect
                    val region = decoder.decodeRegion(
                        Rect(
                            (rect.left * facility.scaleX).toInt(), (rect.top * facility.scaleY).toInt(),
                            (rect.right * facility.scaleX).toInt(), (rect.bottom * facility.scaleY).toInt()
                        ), options
                    )
                    if (region != null) {
                        val source = if (facility.isFullSize()) region else Bitmap.createScaledBitmap(
                            region, (region.width / facility.scaleX).toInt(), (region.height / facility.scaleY).toInt(), false
                        )
                        paint.shader = BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
                        val path = section.path
                        path.offset(-rect.left, -rect.top)
                        canvas.translate(rect.left, rect.top)
                        canvas.drawPath(path, paint)
                        canvas.translate(-rect.left, -rect.top)
                        paint.shader = null
                        if (source !== region) {
                            source.recycle()
                        }
                        region.recycle()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Prepares the facility in the background. On the main thread it then becomes READY,
         * follows the task's colour changes, pre-decodes the activated group and asks its view
         * to redraw; the callback hears the start and the outcome.
         */
        @JvmStatic
        fun load(facility: DrawingFacility, context: Context, callback: DrawingFacility.LoadCallback?) {
            facility.state = DrawingFacility.State.PREPARING
            callback?.onStart()
            facility.loadDisposable = CallableSingle(FacilityLoader(facility, context))
                .subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({
                    facility.state = DrawingFacility.State.READY
                    facility.task.onActivatedGroupChangedListener = facility.groupChangedListener
                    DrawingFacility.loadSections(facility)
                    facility.listenerRef?.get()?.onRefresh()
                    callback?.onComplete()
                }, { error ->
                    facility.state = DrawingFacility.State.ERROR
                    callback?.onError2(error)
                })
        }
    }
}
