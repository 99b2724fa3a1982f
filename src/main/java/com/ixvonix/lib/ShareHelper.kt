package com.ixvonix.lib

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens Android's share sheet for a picture or a GIF of a task. The file goes out through the app's
 * FileProvider, and the sheet is started for a result with the caller's request code, so the caller
 * hears when it closes. May be called off the main thread: the sheet is started on it.
 */
object ShareHelper {

    @JvmStatic
    @JvmOverloads
    fun shareImage(activity: Activity, file: File, requestCode: Int, taskId: String, greetingCard: Boolean = false) {
        // A greeting card is a picture like any other; only the sheet's title tells them apart.
        share(activity, file, "image/*", requestCode, taskId, if (greetingCard) "Share card..." else "Share image...")
    }

    @JvmStatic
    fun shareGif(activity: Activity, file: File, requestCode: Int, taskId: String) {
        share(activity, file, "image/gif", requestCode, taskId, "Share GIF...")
    }

    private fun share(activity: Activity, file: File, type: String, requestCode: Int, taskId: String, title: String) {
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(activity, FileProviderHelper.getAuthority(activity), file)
        } else {
            Uri.fromFile(file)
        }
        val send = Intent(Intent.ACTION_SEND)
        send.type = type
        send.putExtra(Intent.EXTRA_STREAM, uri)
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, title)
        ShareHolder.pendingShare = taskId
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.startActivityForResult(chooser, requestCode)
            }
        }
    }
}
