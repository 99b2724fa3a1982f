/*
 * Listener attached to each new ApkDialog; reset and dismiss both null out the fragment's stored
 * apkDialog reference.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.ApkDialog

class ApkDialogResetListener(
    private val fragment: PaintingTaskListContainerFragment
) : ApkDialog.Listener {

    override fun onReset() {
        fragment.apkDialog = null
    }

    override fun onDismiss() {
        fragment.apkDialog = null
    }
}
