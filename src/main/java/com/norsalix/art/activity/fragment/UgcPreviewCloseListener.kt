/*
 * On action, opens the template chooser for the last clicked task with the listener's
 * templateChooseListener; with no clicked task, nothing happens.
 */
package com.norsalix.art.activity.fragment

class UgcPreviewCloseListener(
    private val taskClickListener: TaskClickListener,
) : UgcPreviewDialogFragment.OnActionListener {
    override fun onAction() {
        taskClickListener.lastClickedTask?.let {
            taskClickListener.showTemplateChooser(it, taskClickListener.templateChooseListener)
        }
    }
}
