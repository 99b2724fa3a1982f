/*
 * Observer for an unlock task that passes "type_unlock_task" to DataSyncManager once the task
 * completes; errors and the subscription handle are ignored.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.CompletableObserver
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.Subscription2

class UnlockCompletionObserver(
    private val activity: FragmentActivity,
) : CompletableObserver {
    override fun onComplete() {
        DataSyncManager.handleEvent(activity, "type_unlock_task")
    }

    override fun onError(e: Throwable) {}
    override fun onSubscribe(d: Subscription2) {}
}
