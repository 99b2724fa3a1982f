/*
 * When the push preview's colour action is tapped and the fragment is still attached, opens the
 * task and logs an Image_onClick event with from=push; closing does nothing.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.EventTracker

class PushPreviewActionListener(
    private val fragment: PaintingTaskListContainerFragment,
    private val taskId: String
) : PushPreviewDialogFragment.PushPreviewListener {

    override fun onColorClick() {
        if (fragment.isAdded) {
            fragment.openTask(taskId)
            ParseUtils.logEventWithParam("from", "push", EventTracker.Companion, "Image_onClick")
        }
    }

    override fun onClose() {}
}
