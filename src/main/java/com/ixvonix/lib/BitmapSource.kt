package com.ixvonix.lib

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a loaded picture to the share file in the cache directory, on a worker thread, so the
 * observer can hand the file to the share sheet. A write that fails ends with an error.
 */
class BitmapSource(private val activity: FragmentActivity, private val bitmap: Bitmap) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        try {
            FileOutputStream(shareFile(activity)).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
                stream.flush()
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }

    companion object {
        /**
         * The one share file; each share replaces the previous one.
         */
        @JvmStatic
        fun shareFile(activity: FragmentActivity): File = File(activity.cacheDir, "share.jpg")
    }
}
