package com.ixvonix.lib;

/**
 * The listener of a confirm dialog's action: it is handed the dialog's handle, does its work and
 * closes the dialog through the handle.
 */
public interface ActionListener {
    void onConfirm(ActionHandle handle);
}
