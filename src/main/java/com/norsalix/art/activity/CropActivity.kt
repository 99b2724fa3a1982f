/*
 * Picks a region of an image with a fixed-ratio frame and writes that region out as the crop
 * result. onCreate decodes the input, then posts resetFrame so the frame and the starting fit are
 * computed only once the view has a size. Until then the frame stays empty and cropRect falls back
 * to the whole image. Pan and pinch change imageMatrix, and every change passes through
 * applyMatrix, which pulls the image back over the frame. saveCrop inverts that same matrix to
 * turn the frame into bitmap pixels.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.exifinterface.media.ExifInterface
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.CropRequest
import com.ixvonix.lib.ToastHolder
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.max
import kotlin.math.min

/**
 * Crop screen of the picture upload: shows the picked image in a frame with the crop's aspect
 * ratio (the image's own when the request gives none); the user pans and pinches the image to
 * choose the part inside the frame. Done writes that part, no larger than the request's maximum
 * size, to the request's output file and returns it as the result's data; Cancel returns
 * RESULT_CANCELED.
 */
class CropActivity : AppCompatActivity() {

    private lateinit var ivImage: AppCompatImageView
    /**
     * The decoded, upright image. The methods that read it return early while it is null.
     */
    private var source: Bitmap? = null
    private var outputUri: Uri? = null

    /** The crop frame in view coordinates. */
    private val frame = RectF()
    /**
     * Maps bitmap pixels to view coordinates. resetFrame, the gestures and applyMatrix write it,
     * and cropRect inverts it.
     */
    private val imageMatrix = Matrix()
    private val lastTouch = FloatArray(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop)
        ivImage = findViewById(R.id.iv_crop_image)
        findViewById<View>(R.id.tv_crop_cancel).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<View>(R.id.tv_crop_done).setOnClickListener { saveCrop() }

        val inputUri = intent.getParcelableExtra<Uri>(CropRequest.EXTRA_INPUT_URI)
        outputUri = intent.getParcelableExtra(CropRequest.EXTRA_OUTPUT_URI)
        val bitmap = inputUri?.let { loadBitmap(it) }
        // A missing input, an undecodable image or a missing output URI each end the screen with
        // RESULT_CANCELED after a toast.
        if (bitmap == null || outputUri == null) {
            ToastHolder.makeText(this, R.string.ugc_upload_failed_message, Toast.LENGTH_SHORT).show()
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        source = bitmap
        ivImage.setImageBitmap(bitmap)
        setupGestures()
        // The frame depends on the view's size, known once it is laid out.
        ivImage.post { resetFrame() }
    }

    /**
     * Decodes the image no larger than needed for the maximum output size, turned upright as its
     * EXIF orientation says.
     */
    private fun loadBitmap(uri: Uri): Bitmap? = try {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // A bounds-only pass reads the dimensions without allocating pixels. Each pass opens the
        // stream anew.
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val maxSide = max(maxSizeX(), maxSizeY())
        var sampleSize = 1
        // The sample size doubles while both sides, halved again, would still reach the larger
        // maximum. For 9000×8000 with maximums of 2048, a size of 4 would give a height of 2000,
        // so decoding uses 2 and gets 4500×4000.
        while (bounds.outWidth / (sampleSize * 2) >= maxSide && bounds.outHeight / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2
        }
        val decoded = contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        }
        val rotation = try {
            contentResolver.openInputStream(uri)?.use { ExifInterface(it).rotationDegrees } ?: 0
        } catch (e: Exception) {
            0
        }
        if (decoded != null && rotation != 0) {
            val rotate = Matrix().apply { postRotate(rotation.toFloat()) }
            Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, rotate, true)
        } else {
            decoded
        }
    } catch (e: Exception) {
        // Any failure yields null, which onCreate treats as an unreadable image.
        null
    }

    /**
     * A missing, zero or negative maximum falls back to 2048; maxSizeY does the same for the
     * height.
     */
    private fun maxSizeX(): Int = intent.getIntExtra(CropRequest.EXTRA_MAX_SIZE_X, 2048).takeIf { it > 0 } ?: 2048

    private fun maxSizeY(): Int = intent.getIntExtra(CropRequest.EXTRA_MAX_SIZE_Y, 2048).takeIf { it > 0 } ?: 2048

    /**
     * The frame is as large as fits the view with the crop's aspect ratio, centred; the image
     * starts scaled to just cover it.
     */
    private fun resetFrame() {
        val bitmap = source ?: return
        val viewWidth = ivImage.width.toFloat()
        val viewHeight = ivImage.height.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f) return
        val ratioX = intent.getFloatExtra(CropRequest.EXTRA_ASPECT_RATIO_X, 0f)
        val ratioY = intent.getFloatExtra(CropRequest.EXTRA_ASPECT_RATIO_Y, 0f)
        // Unless both ratio extras are positive, the image's own proportions are used.
        val aspect = if (ratioX > 0f && ratioY > 0f) ratioX / ratioY else bitmap.width.toFloat() / bitmap.height
        // The frame first takes the full width and, when that is too tall, the full height
        // instead. For a 1080×1600 view and ratio 1, the frame is 1080×1080 with its top at 260.
        var frameWidth = viewWidth
        var frameHeight = frameWidth / aspect
        if (frameHeight > viewHeight) {
            frameHeight = viewHeight
            frameWidth = frameHeight * aspect
        }
        val left = (viewWidth - frameWidth) / 2
        val top = (viewHeight - frameHeight) / 2
        frame.set(left, top, left + frameWidth, top + frameHeight)
        // The larger scale makes the image cover the frame both ways. A 2000×1000 image in that
        // frame scales by max(0.54, 1.08) = 1.08 to 2160×1080 and shifts left by 540.
        val scale = max(frameWidth / bitmap.width, frameHeight / bitmap.height)
        imageMatrix.reset()
        imageMatrix.postScale(scale, scale)
        imageMatrix.postTranslate(
            frame.centerX() - bitmap.width * scale / 2,
            frame.centerY() - bitmap.height * scale / 2
        )
        applyMatrix()
    }

    private fun setupGestures() {
        val scaleDetector = ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                imageMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
                applyMatrix()
                return true
            }
        })
        ivImage.setOnTouchListener { _, event ->
            scaleDetector.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                    // When the first pointer lifts, the remaining finger is index 1 in this event,
                    // so panning resumes from it without a jump.
                    val index = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0) 1 else 0
                    lastTouch[0] = event.getX(index)
                    lastTouch[1] = event.getY(index)
                }
                // Panning pauses while a pinch is in progress or more than one finger is down.
                MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                    imageMatrix.postTranslate(event.x - lastTouch[0], event.y - lastTouch[1])
                    lastTouch[0] = event.x
                    lastTouch[1] = event.y
                    applyMatrix()
                }
            }
            true
        }
    }

    /**
     * Keeps the frame covered by the image: the image never shrinks below the frame nor moves off
     * any of its edges.
     */
    private fun applyMatrix() {
        val bitmap = source ?: return
        val bounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        imageMatrix.mapRect(bounds)
        // Growing about the frame's centre restores coverage, and the bounds are then measured
        // again.
        if (bounds.width() < frame.width() || bounds.height() < frame.height()) {
            val grow = max(frame.width() / bounds.width(), frame.height() / bounds.height())
            imageMatrix.postScale(grow, grow, frame.centerX(), frame.centerY())
            bounds.set(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            imageMatrix.mapRect(bounds)
        }
        var dx = 0f
        var dy = 0f
        // Once the image is at least as large as the frame, at most one condition of each pair
        // holds. With bounds.left at 10 and frame.left at 0, dx is -10.
        if (bounds.left > frame.left) dx = frame.left - bounds.left
        if (bounds.right < frame.right) dx = frame.right - bounds.right
        if (bounds.top > frame.top) dy = frame.top - bounds.top
        if (bounds.bottom < frame.bottom) dy = frame.bottom - bounds.bottom
        imageMatrix.postTranslate(dx, dy)
        ivImage.imageMatrix = imageMatrix
        ivImage.invalidate()
    }

    /**
     * The part of the image under the frame, in image pixels. Before the first layout it is the
     * whole image.
     */
    private fun cropRect(bitmap: Bitmap): RectF {
        if (frame.isEmpty) return RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        val rect = RectF(frame)
        // With the fit from resetFrame (scale 1.08, shift -540), the frame's edges at 0 and 1080
        // map to image x 500 and 1500.
        inverse.mapRect(rect)
        rect.intersect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        return rect
    }

    private fun saveCrop() {
        val bitmap = source ?: return
        val target = outputUri ?: return
        val rect = cropRect(bitmap)
        // The coercions keep the arguments valid for createBitmap: left and top stay inside the
        // image, and width and height are at least 1 and do not pass its edges.
        val left = rect.left.toInt().coerceIn(0, bitmap.width - 1)
        val top = rect.top.toInt().coerceIn(0, bitmap.height - 1)
        val width = rect.width().toInt().coerceIn(1, bitmap.width - left)
        val height = rect.height().toInt().coerceIn(1, bitmap.height - top)
        var cropped = Bitmap.createBitmap(bitmap, left, top, width, height)
        // The scale is capped at 1, so a crop is only ever shrunk. A 3000×1500 crop with maximums
        // of 2048 scales by min(0.68, 1.37) to about 2048×1024.
        val scale = min(1f, min(maxSizeX().toFloat() / width, maxSizeY().toFloat() / height))
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, (width * scale).toInt().coerceAtLeast(1), (height * scale).toInt().coerceAtLeast(1), true)
        }
        val format = try {
            // The extra must name a CompressFormat constant exactly; a missing or unknown name
            // gives JPEG.
            Bitmap.CompressFormat.valueOf(intent.getStringExtra(CropRequest.EXTRA_COMPRESSION_FORMAT_NAME) ?: "JPEG")
        } catch (e: IllegalArgumentException) {
            Bitmap.CompressFormat.JPEG
        }
        val saved = try {
            // A null stream or a thrown error counts as not saved.
            openOutput(target)?.use { cropped.compress(format, 90, it) } ?: false
        } catch (e: Exception) {
            false
        }
        // After the toast the screen stays open, so Done can be tried again.
        if (!saved) {
            ToastHolder.makeText(this, R.string.ugc_upload_failed_message, Toast.LENGTH_SHORT).show()
            return
        }
        // The output URI is returned both as the result's data and as the output extra.
        setResult(Activity.RESULT_OK, Intent().setData(target).putExtra(CropRequest.EXTRA_OUTPUT_URI, target))
        finish()
    }

    private fun openOutput(uri: Uri): OutputStream? =
        if (uri.scheme == "file") {
            val file = File(uri.path ?: return null)
            file.parentFile?.mkdirs()
            FileOutputStream(file)
        } else {
            contentResolver.openOutputStream(uri)
        }
}
