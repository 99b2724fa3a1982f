package com.ixvonix.lib

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity

/**
 * Stops the replay on the finish screen (main thread).
 */
class PaintingStopRunnable(private val activity: TaskFinishedWithRecommendListActivity) : Runnable {
    override fun run() {
        activity.stopPaintingVideo()
    }
}
