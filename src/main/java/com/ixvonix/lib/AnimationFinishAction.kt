package com.ixvonix.lib

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.PaintingTask

/**
 * Ends the replay of the task detail dialog after its last section: the replay stops, the last
 * frame (the whole picture) stays a moment, then the picture's animation plays if it has one.
 */
class AnimationFinishAction(private val fragment: TaskDetailDialogFragment, private val task: PaintingTask) : Runnable {
    override fun run() {
        fragment.stopPaintingVideo()
        fragment.ivPreviewAnimation?.postDelayed(PlayLottieRunnable(fragment, task), 1000L)
    }
}
