/*
 * Log-in callback that, on failure, shows a toast with the fragment's log_in_failed text and
 * reports "FAILED" to SyncManager for the activity; the error itself is not inspected.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.SyncManager
import com.ixvonix.lib.ToastHolder

class LogInFailureReporter(
    private val activity: FragmentActivity,
    private val fragment: PaintingTaskListFragment,
) : SyncManager.LogInCallback {
    override fun onFailure(error: Throwable) {
        ToastHolder.makeStringText(activity, fragment.getString(R.string.log_in_failed), 1).show()
        SyncManager.reportLogInResult(activity, "FAILED")
    }
}
