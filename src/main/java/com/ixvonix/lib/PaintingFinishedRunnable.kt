package com.ixvonix.lib

import com.bumptech.glide.Glide
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTask
import java.io.File

/**
 * Ends the replay on the finish screen with the finished picture (main thread).
 */
class PaintingFinishedRunnable(
    private val activity: TaskFinishedWithRecommendListActivity,
    private val task: PaintingTask
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val preview = activity.ivPreviewAnimation ?: return
        Glide.with(activity).load(File(task.getFinishedImagePath(activity))).into(preview)
    }
}
