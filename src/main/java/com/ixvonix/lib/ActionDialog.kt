package com.ixvonix.lib

import android.content.DialogInterface

/**
 * The confirm dialogs that hand their action listener a handle: the listener does its work and
 * then closes the dialog through the handle.
 */
object ActionDialog {

    /**
     * The handle of a plain dialog: close dismisses it.
     */
    open class DefaultHandle(private val dialog: DialogInterface) {
        fun close() {
            dialog.dismiss()
        }
    }
}
