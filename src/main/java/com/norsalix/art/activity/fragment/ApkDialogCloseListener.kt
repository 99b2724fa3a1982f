/*
 * Clears the fragment's apkDialog reference whenever the dialog reports either a reset or a
 * dismissal.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.ApkDialog

class ApkDialogCloseListener(
    private val fragment: PaintingTaskListContainerFragment
) : ApkDialog.Listener {

    override fun onReset() {
        fragment.apkDialog = null
    }

    override fun onDismiss() {
        fragment.apkDialog = null
    }
}
