/*
 * On action, starts the reward-ad unlock for the last clicked task; nothing happens when no task
 * has been clicked.
 */
package com.norsalix.art.activity.fragment

class UgcPreviewUnlockListener(
    private val taskClickListener: TaskClickListener,
) : UgcPreviewDialogFragment.OnActionListener {
    override fun onAction() {
        taskClickListener.lastClickedTask?.let {
            taskClickListener.unlockWithRewardAd(it)
        }
    }
}
