package com.ixvonix.lib

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import io.reactivex.functions.Action

/**
 * Sets [bitmap] as the home screen wallpaper through WallpaperManager. Runs on a worker thread; a
 * failure (no permission, no wallpaper service) is thrown to the observer.
 */
class SetWallpaperAction(private val context: Context, private val bitmap: Bitmap) : Action {
    override fun run() {
        WallpaperManager.getInstance(context.applicationContext).setBitmap(bitmap)
    }
}
