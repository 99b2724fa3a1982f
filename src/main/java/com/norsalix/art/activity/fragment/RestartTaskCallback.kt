/*
 * Handles the result of restarting a painting task. On success for a non-jigsaw task, it opens
 * PaintingTaskActivity with source "my_works_restart" and the theme values stored in the dialog's
 * arguments, then dismisses the dialog. On failure it shows a toast and logs an
 * "ErrorMessage_onCreate" event. Nothing is done once the fragment is detached from its activity.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.model.PaintingTask

class RestartTaskCallback(private val taskDetailDialogFragment: TaskDetailDialogFragment,
                          private val series: PaintingTask,
                          private val fragmentManager: FragmentManager) : PaintingTaskManager.DeleteCallback {
    override fun onResult(result: Boolean) {
        // With no attached activity the method returns early, so neither the launch, the dismiss
        // nor the failure toast happens.
        val activity = taskDetailDialogFragment.activity ?: return
        if (result) {
            if (series.isJigsaw) {
                val taskBrief = PaintingTaskManager.findPaintingTaskBrief(series.id)
                if (taskBrief != null) {
                    throw RuntimeException("Should not be here")
                } else {
                    throw RuntimeException("Should not be here")
                }
            } else {
                // Each value is read by the exact key string shown and falls back to an empty
                // string when the arguments or the key are missing. These keys must match the ones
                // used when the arguments were written.
                val theme = taskDetailDialogFragment.arguments?.getString("extra_theme_key") ?: ""
                val key = taskDetailDialogFragment.arguments?.getString("extra_theme_name") ?: ""
                val themeBrief = taskDetailDialogFragment.arguments?.getString("extra_theme_brief") ?: ""
                val themePreview = taskDetailDialogFragment.arguments?.getString("extra_theme_preivew") ?: ""
                val moduleKey = taskDetailDialogFragment.arguments?.getString("extra_module_key") ?: ""
                activity.startActivity(PaintingTaskActivity.createIntent(activity, series.id, "my_works_restart", theme, key, themeBrief, themePreview, moduleKey))
            }

            // Dismissal follows the launch, so the dialog closes only after the new activity has
            // been requested.
            taskDetailDialogFragment.dismissAllowingStateLoss()
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_restart_task_fail, Toast.LENGTH_SHORT).show()
            val bundle = Bundle()
            bundle.putString("type", "Restart task failed")
            EventTracker.logEvent("ErrorMessage_onCreate", bundle)
        }
    }
}
