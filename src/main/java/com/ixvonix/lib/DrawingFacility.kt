/*
 * Keeps the drawing state for one PaintingTask: region decoders over the source artwork, a
 * finished bitmap with its canvas, paints for fills, highlights and labels, and a list of
 * SectionOverlay objects. SectionPackLoader builds a section's fill away from the canvas. It
 * decodes the section's rectangle from regionDecoder and wraps it in a repeating BitmapShader that
 * the section's path clips, and loadSectionPack then paints that result onto bitmapCanvas.
 * buildFinishedBitmap and buildPreviewBitmap compose outputs from finishedBitmap and overlays.
 * Drawing needs state READY and a ready task, and release recycles the decoders, bitmaps and PDF
 * objects, disposes disposable and previewDisposable, and sets state back to IDLE.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.pdf.PdfRenderer
import android.text.TextPaint
import androidx.annotation.WorkerThread
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.Section
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * A facility who provides rendered bitmap(s) by painting bitmap(s). It will do every thing behind the scene.
 */
class DrawingFacility(
    val task: PaintingTask
) {
    /**
     * When true, buildFinishedBitmap and buildPreviewBitmap draw the overlays on top of the bitmap
     * they return.
     */
    var overlayEnabled: Boolean = false
    /**
     * Only the value 1 is checked here: buildPreviewBitmap leaves the overlays out when
     * overlayMode is 1, even with overlayEnabled set.
     */
    var overlayMode: Int = 0
    var highlightEnabled: Boolean = false
    /**
     * Drawn by buildFinishedBitmap, buildPreviewBitmap and TaskRegionDecoder, and each of them
     * sets zoom and offset on every overlay before drawing it; release empties the list.
     */
    var overlays: MutableList<SectionOverlay> = ArrayList()

    /**
     * Read only by applyHighlightPattern: under pattern 1, group 1 gets the blue tile shader and
     * any other id gets a flat grey colour.
     */
    var groupId = 0
    /**
     * Width in pixels of the current highlight tile bitmap, or 1 when a plain colour is used
     * instead of a shader.
     */
    var highlightWidth = 1
    /**
     * Source decoder for section fills and for isFullSize; every reader checks isRecycled first
     * because release recycles it.
     */
    var regionDecoder: BitmapRegionDecoder? = null
    /**
     * Read by SectionPreDecoder to decode the active group's unfinished sections ahead of time.
     */
    var previewDecoder: BitmapRegionDecoder? = null

    /**
     * Shared by every executed section in buildPreviewBitmap's fallback path, so its shader is
     * replaced for each section.
     */
    val fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val outlinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Configured by applyHighlightPattern, either with a tiled BitmapShader or with a plain colour
     * and no shader.
     */
    val highlightPaint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    val labelPaint: TextPaint
    val backgroundPaint: Paint
    val bitmapPaint: Paint
    /**
     * Read from a dimension resource in init, so it is in pixels for the current display density.
     */
    val groupIdRadius: Float
    /**
     * Pairs whose first element is a bitmap; release recycles each of those bitmaps and then
     * clears the set.
     */
    val packs: MutableSet<BitmapRectPair<Bitmap, RectF>> = linkedSetOf()
    var disposable: Subscription2? = null
    var previewDisposable: Subscription2? = null
    var loadDisposable: Subscription2? = null
    /**
     * Target that section fills are painted into through bitmapCanvas. When null,
     * buildFinishedBitmap returns null and buildPreviewBitmap rebuilds a preview from the finished
     * image file.
     */
    var finishedBitmap: Bitmap? = null
    var bitmapCanvas: Canvas? = null

    // For PDF rendering;
    var pdfPage: PdfRenderer.Page? = null
    var pdfRenderer: PdfRenderer? = null

    /**
     * Factors mapping section coordinates to decoder pixels: the loaders multiply regionRect by
     * them to decode and divide the decoded size by them to get back. With scaleX 0.5, a rect from
     * 100 to 300 decodes pixels 50 to 150.
     */
    var scaleX = 1.0f
    var scaleY = 1.0f
    /**
     * Only READY lets isReadyToDraw pass; release sets IDLE again.
     */
    var state = State.IDLE
    /**
     * Held weakly, so the facility does not keep the listener reachable.
     */
    var listenerRef: WeakReference<RefreshListener>? = null
    /**
     * Decoded section bitmaps keyed by section. loadSectionPack takes one out so that its loader
     * reuses it instead of decoding again, and recycleSectionBitmaps recycles and removes them
     * all.
     */
    val sectionBitmaps: MutableMap<Section, Bitmap> = mutableMapOf()

    /**
     * Resolved on every access from the first non-null source, falling back to the application
     * instance; the !! throws if that is null as well.
     */
    private val context: Context
        get() = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.current()
        ?: PaintingApplication.instance!!

    /**
     * Captured once at construction, so later changes to the task's dimensions do not reach it.
     */
    val size: Point = Point(task.getWidth(), task.getHeight())

    init {
        // Needs resources, which is why init resolves the context before any drawing.
        groupIdRadius =
            context.resources.getDimension(R.dimen.draw_group_id_radius_criteria)

        val textSize1 = 10.0f
        // Black 10-unit text centred on its x coordinate, with a soft light grey shadow of radius
        // 5 around it.
        labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = textSize1
            color = Color.parseColor("#000000")
            textAlign = Paint.Align.CENTER
            setShadowLayer(5.0f, 0.0f, 0.0f, Color.parseColor("#EEEEEE"))
        }

        // Background paint.
        backgroundPaint = Paint().apply { color = Color.parseColor("#FFF4F4F4") }
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * True only when the decoder exists, is not recycled, and task.getWidth and task.getHeight
     * give back the decoder's own width and height unchanged. SectionPackLoader then uses the
     * decoded bitmap without rescaling.
     */
    internal fun isFullSize(): Boolean {
        return regionDecoder?.run {
            if (isRecycled) {
                false
            } else {
                task.getWidth(width) == width && task.getHeight(height) == height
            }
        } ?: false
    }

    /**
     * Returns the finished bitmap, with the section overlays drawn over it when they are enabled.
     */
    fun buildFinishedBitmap(context: Context): Bitmap? {
        // With overlays enabled, a new ARGB_8888 copy is returned and finishedBitmap itself stays
        // untouched. Otherwise finishedBitmap is returned as is, or null when there is none.
        finishedBitmap?.let { bitmap ->
            if (overlayEnabled) {
                val bmp =
                    Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                // Drawn before the overlays, so the contour lies over the painted areas.
                canvas.drawBitmap(bitmap, 0f, 0f, Paint())
                overlays.forEach {
                    // Offset 0 and zoom 1 place the overlays in bitmap coordinates, replacing
                    // whatever tile zoom and offset TaskRegionDecoder left on them.
                    it.setOffset(0f, 0f)
                    it.setZoom(1.0f).also { _ ->
                        val fillColor = it.fill.color
                        // Fill and stroke are checked separately, so an overlay can add both, one,
                        // or nothing, depending on its paint styles.
                        if (it.fill.style === Paint.Style.FILL) {
                            canvas.drawPath(it.path, it.fill)
                        }
                        if (it.stroke.style === Paint.Style.STROKE) {
                            canvas.drawPath(it.path, it.stroke)
                        }
                    }
                }
                return bmp
            } else {
                return bitmap
            }
        } ?: return null
    }

    // build a half-size thumbnail bitmap (finished or partly finished).
    internal fun buildPreviewBitmap(context: Context): Bitmap? {
        finishedBitmap?.let {
            // Half of each dimension, truncated: a 1001x601 bitmap gives a 500x300 preview.
            val width = (it.width.toFloat() * 0.5f).toInt()
            val height = (it.height.toFloat() * 0.5f).toInt()
            val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            // RGB_565 has no alpha channel, so this white is what shows wherever the scaled source
            // is transparent.
            bitmap.eraseColor(0xFFFFFFFF.toInt())
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(
                it, Rect(0, 0, it.width, it.height), Rect(
                    0,
                    0,
                    width,
                    height
                ), Paint()
            )
            if (overlayEnabled && overlayMode != 1) {
                overlays.forEach { section ->
                    section.setOffset(0f, 0f)
                    // Zoom 0.5 matches the half-size canvas. Zoom is set back to 1 afterwards, but
                    // the offset is left at 0.
                    section.setZoom(0.5f).also { _ ->
                        if (section.fill.style === Paint.Style.FILL) {
                            canvas.drawPath(section.path, section.fill)
                        }
                        if (section.stroke.style === Paint.Style.STROKE) {
                            canvas.drawPath(section.path, section.stroke)
                        }
                        section.setZoom(1.0f)
                    }
                }
            }
            return bitmap
        } ?: run {
            // Without a finished bitmap, the preview is rebuilt from the finished image file drawn
            // faintly over white, and then each executed section is filled with its source pixels.
            val finishedImagePath: String? = task.getFinishedImagePath(context)
            val base = BitmapFactory.decodeFile(finishedImagePath, BitmapFactory.Options().apply {
                inMutable = true
            })
            val finished = Bitmap.createBitmap(
                base.width, base.height, Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(finished)
            canvas.drawColor(Color.WHITE)
            val baseBmpPaint = Paint().apply {
                // 0x3F is 63 of 255, so the finished image shows at roughly a quarter of its
                // opacity.
                alpha = 0x3F
            }
            canvas.drawBitmap(base, 0.0f, 0.0f, baseBmpPaint)
            // The pixels are already copied into finished, so the decoded file bitmap is no longer
            // needed.
            base.recycle()
            // If the decoder is null, this block yields nothing and the code after it scales the
            // faded image alone; if it is recycled, the else branch does the same.
            regionDecoder?.run {
                if (!isRecycled) {
                    // Draw the filling part.
                    task.sectionGroupSet.forEach { sectionGroup ->
                        sectionGroup.sectionList.forEach { section ->
                            if (section != null && task.isSectionExecuted(section)) {
                                val regionRect = section.regionRect
                                // Decoded at the section's rectangle in task coordinates, with no
                                // scale factor applied, unlike SectionPackLoader.
                                val bmp = decodeRegion(
                                    Rect(
                                        regionRect.left.toInt(),
                                        regionRect.top.toInt(),
                                        regionRect.right.toInt(),
                                        regionRect.bottom.toInt()
                                    ),
                                    null
                                )

                                // If the decoder's size maps to itself, the decoded tile is the
                                // shader source directly; otherwise it is first scaled to the
                                // mapped width and height.
                                if (task.getWidth(width) == width
                                    && task.getHeight(
                                        height
                                    ) == height
                                ) {
                                    fillPaint.shader = BitmapShader(
                                        bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                                    )
                                } else {
                                    fillPaint.shader = BitmapShader(
                                        Bitmap.createScaledBitmap(
                                            bmp,
                                            task.getWidth(
                                                width
                                            ), task.getHeight(height), false
                                        ),
                                        Shader.TileMode.REPEAT,
                                        Shader.TileMode.REPEAT
                                    )
                                }

                                // The path is moved to the region's origin and the canvas is
                                // translated by the same amount, so the shader's origin at the
                                // decoded tile's top-left lines up with the section. The
                                // translation is undone after drawing.
                                val path = section.path
                                path.offset(-regionRect.left, -regionRect.top)
                                canvas.translate(regionRect.left, regionRect.top)
                                canvas.drawPath(path, fillPaint)
                                canvas.translate(-regionRect.left, -regionRect.top)
                                // The decoded tile is recycled once its section has been drawn.
                                bmp.recycle()
                            }
                        }
                    }

                    // The finished composite is halved with truncation, as in the finishedBitmap
                    // branch, and without filtering.
                    val width = (finished.width.toFloat() * 0.5f).toInt()
                    val height = (finished.height.toFloat() * 0.5f).toInt()
                    val bitmap: Bitmap = Bitmap.createScaledBitmap(finished, width, height, false)
                    return bitmap
                } else {
                    val width = (finished.width.toFloat() * 0.5f).toInt()
                    val height = (finished.height.toFloat() * 0.5f).toInt()
                    val bitmap: Bitmap = Bitmap.createScaledBitmap(finished, width, height, false)
                    return bitmap
                }
            }
            val width = (finished.width.toFloat() * 0.5f).toInt()
            val height = (finished.height.toFloat() * 0.5f).toInt()
            val bitmap: Bitmap = Bitmap.createScaledBitmap(finished, width, height, false)
            return bitmap
        }
    }

    /**
     * 异步方式加载色块
     */
    fun loadSectionPack(section: Section?, callback: SectionCallback?) {
        // Reports failure at once, without touching sectionBitmaps, when the state is not READY or
        // the task is not ready.
        if (!isReadyToDraw) {
            callback?.onResult(false, null)
            return
        }
        // Any cached bitmap for the section moves out of sectionBitmaps into this holder, and the
        // loader fills the holder with a fresh decode when it is empty. Each callback recycles
        // whatever the holder still contains.
        val b = ObjectRef<Bitmap?>()
        b.element = sectionBitmaps.remove(section)
        // SectionPackLoader is subscribed on IoScheduler.io and observed on
        // MainThreadScheduler.mainThread(), and its pack is painted in the observer.
        CallableSingle(
            SectionPackLoader(
                section, this, b, this.scaleX, this.scaleY
            )
        )
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : ResultObserver<Any?> {
                override fun onSubscribe(m: Subscription2) {

                }

                // The pack is drawn only when finishedBitmap exists. Its shader is then cleared
                // and the holder's bitmap recycled before success is reported. With no
                // finishedBitmap, no callback fires and the final line recycles the holder's
                // bitmap.
                override fun onSuccess(t: Any) {
                    (t as SectionPack).also { result ->
                        finishedBitmap?.let { bitmap ->
                            bitmapCanvas?.let { canvas ->
                                result.draw(canvas)
                            }
                            result.clearShader()

                            b.element?.recycle()
                            b.element = null

                            callback?.onResult(true, result.section)
                        }
                    }
                    b.element?.recycle()
                }

                // Any failure in the loader frees the held bitmap and reports failure with no
                // section.
                override fun onError(e1: Throwable) {
                    b.element?.recycle()
                    callback?.onResult(false, null)
                }

            })
    }

    val isReadyToDraw: Boolean get() {
        return state === State.READY && task.isReady()
    }

    fun release() {
        // The listener is detached first, so a group change during teardown no longer triggers
        // loadSections.
        task.onActivatedGroupChangedListener = null
        // Subscriptions are disposed before the decoders and bitmaps they read are recycled.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        previewDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        recycleSectionBitmaps()

        regionDecoder?.recycle()
        regionDecoder = null

        previewDecoder?.recycle()
        previewDecoder = null
        // The canvas reference is dropped before its backing finishedBitmap is recycled.
        bitmapCanvas = null

        finishedBitmap?.recycle()
        finishedBitmap = null

        // From here on isReadyToDraw is false, so loadSectionPack reports failure until the state
        // is READY again.
        state = State.IDLE

        pdfPage?.close()
        pdfPage = null
        pdfRenderer?.close()
        pdfRenderer = null

        overlays.clear()
        packs.forEach {
            it.first.recycle()
        }
        packs.clear()
    }

    /**
     * Recycles each cached bitmap and removes its entry during the iteration, so the map ends up
     * empty.
     */
    fun recycleSectionBitmaps() {
        val iterator = sectionBitmaps.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.recycle()
            iterator.remove()
        }
        sectionBitmaps.clear()
    }

    /**
     * Reads the stored pattern, defaulting to 3, and sets highlightPaint and highlightWidth to
     * match. Pattern 1 uses the blue tile for group 1 and grey otherwise, 4 uses the pink tile and
     * 3 the blue tile. Decoding drawable resources here is why it is marked for a worker thread.
     */
    @WorkerThread
    fun applyHighlightPattern(context: Context) {
        val pattern =
            HighlightPatternPrefs.getIntPref(context, "prefHighlightAreaPattern", 3)
        when (pattern) {
            1 -> {
                if (groupId == 1) {
                    val bitmap = BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.active_highlight_bg_blue
                    )
                    highlightPaint.shader = BitmapShader(
                        bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                    )
                    highlightWidth = bitmap.width
                } else {
                    // Color Pattern
                    highlightPaint.shader = null
                    highlightPaint.color = Color.parseColor("#A9A9A9")
                    highlightWidth = 1
                }
            }
            4 -> {
                val bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.active_highlight_bg_pink
                )

                highlightPaint.shader = BitmapShader(
                    bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                highlightWidth = bitmap.width
            }
            3 -> {
                val bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.active_highlight_bg_blue
                )
                highlightPaint.shader = BitmapShader(
                    bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                highlightWidth = bitmap.width
            }
            else -> {
                val bitmap = BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.active_highlight_bg_blue
                )
                highlightPaint.shader = BitmapShader(
                    bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                // Any unknown stored value is overwritten with 3, so later calls take the 3 branch
                // directly.
                HighlightPatternPrefs.setIntPref(context, "prefHighlightAreaPattern", 3)
                highlightWidth = bitmap.width
            }
        }
    }

    override fun toString(): String {
        return task.toString()
    }

    /**
     * Result of SectionPackLoader: a section plus, when there is something to paint, its region,
     * its region-relative path and a shader paint. A pack built from the section alone draws
     * nothing.
     */
    class SectionPack(
        val section: Section, val region: RectF? = null, val path: Path? = null,
        val paint: Paint? = null
    ) {

        /**
         * Draws only when region, path and paint are all present. The canvas is translated to the
         * region's top-left because the path was offset to the region's origin.
         */
        fun draw(canvas: Canvas) {
            region?.let { rect ->
                if (path != null && paint != null) {
                    canvas.translate(rect.left, rect.top)
                    canvas.drawPath(path, paint)
                    canvas.translate(-rect.left, -rect.top)
                }
            }
        }

        /**
         * loadSectionPack calls this right after draw, before it recycles the held bitmap.
         */
        fun clearShader() {
            paint?.shader = null
        }
    }

    /**
     * Builds a SectionPack for one section on whatever thread runs call(). The scale factors are
     * captured when the loader is created, not read from the facility later.
     */
    class SectionPackLoader(
        val section: Section?,
        val facility: DrawingFacility,
        val holder: ObjectRef<Bitmap?>,
        val scaleX: Float,
        val scaleY: Float
    ) : Callable<Any?> {

        /**
         * Returns null for a null section and a bare pack for an executed section. Otherwise it
         * fills holder if it is empty, wraps the bitmap in a repeating shader, and returns a pack
         * with region and offset path. It also returns a bare pack when there is no canvas or no
         * bitmap.
         */
        override fun call(): Any? {
            section?.let { section ->
                if (!facility.task.isSectionExecuted(section)) {
                    System.currentTimeMillis()
                    facility.bitmapCanvas?.run {
                        val regionRect = section.regionRect
                        facility.regionDecoder?.let { decoder ->
                            if (holder.element == null && !decoder.isRecycled) {
                                val options = BitmapFactory.Options().apply {
                                    this.inPreferredConfig = Bitmap.Config.RGB_565
                                }
                                // Section coordinates times the scale, truncated: with scaleX 2,
                                // left 100 and right 300 decode pixels 200 to 600.
                                val bitmap = decoder.decodeRegion(
                                    Rect(
                                        (regionRect.left * scaleX).toInt(),
                                        (regionRect.top * scaleY).toInt(),
                                        (regionRect.right * scaleX).toInt(),
                                        (regionRect.bottom * scaleY).toInt()
                                    ), options
                                )
                                holder.element = bitmap
                            }
                        }
                        holder.element?.let { bmp ->
                            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                            // 缩放色块的逻辑;
                            if (facility.isFullSize()) {
                                // At full size the decoded pixels already match section
                                // coordinates; otherwise dividing by the scale restores them, so
                                // 400 decoded pixels at scaleX 2 become 200, the section's width.
                                paint.shader = BitmapShader(
                                    bmp,
                                    Shader.TileMode.REPEAT,
                                    Shader.TileMode.REPEAT
                                )
                            } else {
                                paint.shader = BitmapShader(
                                    Bitmap.createScaledBitmap(
                                        bmp,
                                        (bmp.width.toFloat() / scaleX).toInt(),
                                        (bmp.height.toFloat() / scaleY).toInt(),
                                        false
                                    ), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                                )
                            }

                            // Shifted to the region's origin so that it lines up with the shader,
                            // whose origin is the decoded bitmap's top-left; SectionPack.draw
                            // translates back.
                            val path = section.path
                            path.offset(-regionRect.left, -regionRect.top)
                            return SectionPack(
                                section, regionRect, path,
                                paint
                            )
                        }
                    }
                    return SectionPack(section)
                }
            }
            return this.section?.let { SectionPack(it) }
        }
    }

    /**
     * Of these values, only IDLE and READY are assigned in this class.
     */
    enum class State {
        IDLE, PREPARING, READY, ERROR
    }

    interface RefreshListener {
        fun onRefresh();
    }

    interface LoadCallback {
        fun onStart()
        fun onComplete()
        fun onError2(error: Throwable)
    }

    interface SectionCallback {
        fun onResult(success: Boolean, section: Section?)
    }

    companion object {
        const val TAG = "ya2"

        /**
         * Recycles the cached section bitmaps, then runs SectionPreDecoder on
         * IoScheduler.computation with the current scale factors, handing its map to
         * LoadSectionsConsumer on MainThreadScheduler.mainThread().
         */
        fun loadSections(facility: DrawingFacility) {
            facility.recycleSectionBitmaps()
            CallableSingle(SectionPreDecoder(facility, facility.scaleX, facility.scaleY))
                .subscribeOn(IoScheduler.computation)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(LoadSectionsConsumer(facility))
        }
    }

    /**
     * Reloads the cached section bitmaps whenever the task's activated group changes, whatever the
     * new id is.
     */
    val groupChangedListener = object : PaintingTask.OnActivatedGroupChangedListener {
        override fun onActivatedGroupChanged(newGroupId: Int) {
            loadSections(this@DrawingFacility)
        }
    }
}
