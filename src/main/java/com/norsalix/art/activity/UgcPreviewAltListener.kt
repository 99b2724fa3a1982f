/*
 * When the preview dialog's action fires, starts a reward-ad unlock for the handler's selected
 * task, and does nothing if none is selected.
 */
package com.norsalix.art.activity

import com.norsalix.art.activity.fragment.UgcPreviewDialogFragment

class UgcPreviewAltListener(private val handler: RecommendItemClickHandler) : UgcPreviewDialogFragment.OnActionListener {

    override fun onAction() {
        val selectedBrief = handler.selectedTask
        if (selectedBrief != null) {
            handler.showRewardAdUnlock(selectedBrief)
        }
    }
}
