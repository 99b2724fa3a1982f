/*
 * Renders a finished painting to a PNG file on a worker thread. Every section of every section
 * group is filled with its group's delegate colour on a bitmap of the task's size. If the contour
 * SVG file exists, its elements are parsed, scaled from a 2048-unit reference width to the bitmap
 * width and drawn on top. The bitmap is then written to the given path.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import androidx.annotation.WorkerThread

import com.norsalix.art.model.PaintingTask

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.ArrayList

object PaintingImageExporter
{
    // Throws FileNotFoundException when the output path cannot be opened for writing; a missing
    // contour file just leaves the contour out.
    @JvmStatic
    @WorkerThread
    @Throws(FileNotFoundException::class)
    fun exportPaintingImages(paintingTask: PaintingTask,
                             contourSvgPath: String,
                             finishedImagePath: String)
    {
        val finishedBitmap = Bitmap.createBitmap(paintingTask.getWidth(),
                                                 paintingTask.getHeight(),
                                                 Bitmap.Config.ARGB_8888
        )

        val finishedCanvas = Canvas(finishedBitmap)
        // Sections are drawn first, so the contour drawn afterwards lies over the colour fills.
        for (sectionGroup in paintingTask.sectionGroupSet) {
            val delegateColor = sectionGroup.delegateColor
            for (section in sectionGroup.sectionList) {
                val sectionPath = section.path

                // A new Paint has the default fill style, so each section path is filled rather
                // than stroked.
                val sectionPaint = Paint()
                sectionPaint.color = delegateColor
                finishedCanvas.drawPath(sectionPath, sectionPaint)
            }
        }

        //<editor-fold defaultstate="collapsed" desc="Contour">
        val contourFile = File(contourSvgPath)
        if (contourFile.exists()) {
            val contourSvgElementSet = ArrayList<SvgElement>()

            SvgParser.parseElements(contourSvgElementSet, contourFile, false)

            // Contour coordinates are taken to be on a 2048-wide scale; e.g. a 1024-pixel canvas
            // gives 0.5, and an element whose scale is 2 is transformed by 0.25.
            val standardSize = 2048
            val scale = finishedCanvas.width.toFloat() / standardSize

            for (element in contourSvgElementSet) {
                // The isScaled flag keeps a path from being transformed a second time; resetting
                // scale to 1 matches the transform already applied.
                if (!element.isScaled) {
                    element.isScaled = true
                    element.matrix.setScale(scale / element.scale,
                                            scale / element.scale,
                                            0f, 0f
                    )

                    element.scale = 1f
                    element.path.transform(element.matrix)
                }

                element.applyScale(1f)
                element.setOffset(0f, 0f)

                // An element can be drawn twice, once filled and once stroked, depending on the
                // styles of its two paints.
                if (element.fillPaint.style == Paint.Style.FILL) {
                    finishedCanvas.drawPath(element.path,
                                            element.fillPaint
                    )
                }

                if (element.strokePaint.style == Paint.Style.STROKE) {
                    finishedCanvas.drawPath(element.path,
                                            element.strokePaint
                    )
                }
            }
        }
        //</editor-fold>

        val finishedImageOutputStream = FileOutputStream(finishedImagePath)
        // use closes the stream even when compress throws; the quality of 100 has no effect for
        // lossless PNG.
        finishedImageOutputStream.use {
            finishedBitmap.compress(Bitmap.CompressFormat.PNG,
                                    100,
                                    it
            )
        }
    }
}
