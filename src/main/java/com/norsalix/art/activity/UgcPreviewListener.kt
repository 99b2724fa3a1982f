/*
 * When the preview dialog's action fires, opens the template chooser for the handler's selected
 * task with its template-choose listener, and ignores it if none is selected.
 */
package com.norsalix.art.activity

import com.norsalix.art.activity.fragment.UgcPreviewDialogFragment

class UgcPreviewListener(private val handler: RecommendItemClickHandler) : UgcPreviewDialogFragment.OnActionListener {

    override fun onAction() {
        val selectedBrief = handler.selectedTask
        if (selectedBrief != null) {
            handler.showTemplateChooser(selectedBrief, handler.templateChooseListener)
        }
    }
}
