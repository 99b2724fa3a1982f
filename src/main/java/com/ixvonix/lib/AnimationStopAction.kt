package com.ixvonix.lib

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment

/**
 * Stops the replay of the task detail dialog once it was switched off or the dialog is closing.
 */
class AnimationStopAction(private val fragment: TaskDetailDialogFragment) : Runnable {
    override fun run() {
        fragment.stopPaintingVideo()
    }
}
