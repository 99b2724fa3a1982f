/*
 * Ad listener that forwards close and failure events to a delegate when one is given; otherwise
 * either event sends the activity back to the task list, guarded so it happens once.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.AdManager

internal class BackToListCallback(private val delegate: AdManager.AdListener?, private val activity: TaskFinishedWithRecommendListActivity)
    : AdManager.AdListener() {
    /**
     * Shared by both callbacks, so a close after a failure does not navigate back twice.
     */
    private var navigatedBack = false

    override fun onAdClosed() {
        if (delegate != null) {
            delegate.onAdClosed()
        } else {
            if(!navigatedBack) { // prevent back to list multiple times
                navigatedBack = true
                activity.backToTaskListActivity()
            }
        }
    }

    override fun onAdFailed() {
        if(delegate != null) {
            delegate.onAdFailed()
        } else {
            if(!navigatedBack) {
                navigatedBack = true
                activity.backToTaskListActivity()
            }
        }
    }
}
