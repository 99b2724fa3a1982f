/*
 * Handles the result of a task deletion. On success it closes the task detail dialog. On failure
 * it shows a toast and logs an "ErrorMessage_onCreate" event whose "type" names the failure.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.ToastHolder

class DeleteTaskCallback(private val taskDetailDialogFragment: TaskDetailDialogFragment,
                         private val activity: FragmentActivity):
        PaintingTaskManager.DeleteCallback {
    override fun onResult(result: Boolean) {
        if (result) {
            // Allowing state loss lets the dismiss go through even if the result arrives after the
            // fragment's state was saved.
            taskDetailDialogFragment.dismissAllowingStateLoss()
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_delete_task_fail, Toast.LENGTH_SHORT).show()
            val bundle = Bundle()
            bundle.putString("type", "Delete task failed")
            EventTracker.logEvent("ErrorMessage_onCreate", bundle)
        }
    }
}
