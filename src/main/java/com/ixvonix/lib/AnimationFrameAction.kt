package com.ixvonix.lib

import android.graphics.Bitmap
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment

/**
 * Shows one replay frame of the task detail dialog, on the UI thread.
 */
class AnimationFrameAction(private val bitmap: Bitmap?, private val fragment: TaskDetailDialogFragment) : Runnable {
    override fun run() {
        // A frame that arrives after the replay was stopped or the dialog closed is dropped.
        if (!fragment.runPaintingAnimation || fragment.isRemoving) {
            return
        }
        fragment.ivPreviewAnimation?.setImageBitmap(bitmap)
    }
}
