package com.ixvonix.lib;

/**
 * What the confirm listener of an action dialog is handed: the dialog's own handle
 * (ActionDialog.DefaultHandle), which it closes once the action is done.
 */
public interface ActionHandle {
}
