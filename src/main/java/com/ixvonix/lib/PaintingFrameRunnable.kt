package com.ixvonix.lib

import android.graphics.Bitmap
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity

/**
 * Shows one frame of the replay on the finish screen (main thread).
 */
class PaintingFrameRunnable(
    private val bitmap: Bitmap?,
    private val activity: TaskFinishedWithRecommendListActivity
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        activity.ivPreviewAnimation?.setImageBitmap(bitmap)
    }
}
