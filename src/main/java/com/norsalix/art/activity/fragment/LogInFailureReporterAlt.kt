/*
 * When log-in fails, shows the fragment's log_in_failed message as a toast and sends a "FAILED"
 * result to SyncManager for the activity, ignoring the error details.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.SyncManager
import com.ixvonix.lib.ToastHolder

class LogInFailureReporterAlt(
    private val activity: FragmentActivity,
    private val fragment: PaintingTaskListFragment,
) : SyncManager.LogInCallback {
    override fun onFailure(error: Throwable) {
        ToastHolder.makeStringText(activity, fragment.getString(R.string.log_in_failed), 1).show()
        SyncManager.reportLogInResult(activity, "FAILED")
    }
}
