/*
 * Replays a painting in one shared frame bitmap: createBitmap (or prepare) makes it and draws the
 * start picture, then generateFrame or drawSection paints one section into it per call, with
 * drawSection also handing it to the encoder. stop redraws the start picture, and release recycles
 * the frame; after that both frame methods give up until createBitmap runs again.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.Section

/**
 * Replays a finished [task] at [width] pixels wide: the frame starts as the line art (or blank
 * white for a [blind] picture) and each executed section is then painted into it, clipped to the
 * section's path. It serves both the on-screen replay and the video frames.
 */
class FTVideoDecoder(private val task: PaintingTask, width: Int, private val blind: Boolean) :
    AnimationGenerator, VideoDecoder {

    /**
     * Bitmap sizes must be positive, so a width of 0 or less becomes 1.
     */
    private val frameWidth = width.coerceAtLeast(1)
    /**
     * Keeps the task's aspect ratio and multiplies in Long to avoid Int overflow: a 2048 x 1536
     * task at width 1080 gives 810.
     */
    private val frameHeight = (frameWidth.toLong() * task.getHeight() / task.getWidth()).toInt().coerceAtLeast(1)

    /**
     * Maps task units (the coordinate space of section paths) to frame pixels.
     */
    private val taskToFrame = Matrix().apply {
        setScale(frameWidth.toFloat() / task.getWidth(), frameHeight.toFloat() / task.getHeight())
    }

    private val sections: Map<Int, Section> by lazy {
        val map = HashMap<Int, Section>()
        for (group in task.sectionGroupSet) {
            for (section in group.sectionList) {
                map[section.id] = section
            }
        }
        map
    }

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    override var bitmap: Bitmap? = null
        private set

    override fun prepare(context: Context) {
        createBitmap(context)
    }

    override fun createBitmap(context: Context) {
        // An existing frame is reused, so calling this again wipes the painted sections back to
        // the start picture.
        val frame = bitmap ?: Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
        bitmap = frame
        drawStart(context, frame)
    }

    override fun stop(context: Context) {
        bitmap?.let { drawStart(context, it) }
    }

    override fun generateFrame(sectionId: Int, finishedBitmap: Bitmap?): Bitmap? {
        val frame = bitmap ?: return null
        // An unknown section id leaves the frame as it is, while drawSection below reports false
        // and adds no frame.
        val section = sections[sectionId] ?: return frame
        paintSection(frame, section, finishedBitmap)
        return frame
    }

    override fun drawSection(encoder: VideoEncoder, sectionId: Int, finishedBitmap: Bitmap?): Boolean {
        val frame = bitmap ?: return false
        val section = sections[sectionId] ?: return false
        paintSection(frame, section, finishedBitmap)
        encoder.addFrame(frame)
        return true
    }

    override fun release() {
        bitmap?.recycle()
        bitmap = null
    }

    private fun paintSection(frame: Bitmap, section: Section, finishedBitmap: Bitmap?) {
        // Copies the section path so that scaling it to frame pixels leaves the section's own path
        // in task units.
        val path = Path(section.path)
        path.transform(taskToFrame)
        val canvas = Canvas(frame)
        // A usable finished image is stretched over the whole frame and clipped to the section;
        // otherwise the section is filled with its group's colour, or light grey when the group id
        // is not a number or matches no group.
        if (finishedBitmap != null && !finishedBitmap.isRecycled) {
            canvas.save()
            canvas.clipPath(path)
            canvas.drawBitmap(finishedBitmap, null, Rect(0, 0, frameWidth, frameHeight), bitmapPaint)
            canvas.restore()
        } else {
            val groupId = section.groupId.toIntOrNull()
            fillPaint.color = groupId?.let { task.getSectionGroupById(it)?.delegateColor } ?: Color.LTGRAY
            canvas.drawPath(path, fillPaint)
        }
    }

    /**
     * White, with the line art on top unless the picture is blind or has no line art file.
     */
    private fun drawStart(context: Context, frame: Bitmap) {
        val canvas = Canvas(frame)
        canvas.drawColor(Color.WHITE)
        if (blind) {
            return
        }
        val contourPath = PaintingTask.getContourImagePath(context, task.id)
        if (!ParseUtils.fileExists(contourPath)) {
            return
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(contourPath, options)
        // A file wider than the frame is decoded smaller: a 4096-wide file at frame width 1080
        // gives a sample size of 4096 / 1080 = 3, and a narrower file gives 0, which is raised to
        // 1.
        options.inSampleSize = (options.outWidth / frameWidth).coerceAtLeast(1)
        options.inJustDecodeBounds = false
        val contour = BitmapFactory.decodeFile(contourPath, options) ?: return
        canvas.drawBitmap(contour, null, Rect(0, 0, frameWidth, frameHeight), bitmapPaint)
        contour.recycle()
    }
}
