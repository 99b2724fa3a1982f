package com.ixvonix.lib

import android.app.Activity
import android.widget.Toast
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Opens [task] from the task detail dialog once its unlock is recorded; if it could not be
 * recorded, the user is told to try again.
 */
class TaskDataConsumer(
    private val fragment: TaskDetailDialogFragment,
    private val task: PaintingTaskBrief,
    private val host: Activity
) : SingleObserver<Boolean> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(unlocked: Boolean) {
        fragment.gotoTaskDetail(task, fragment.taskListKey, 0)
    }

    override fun onError(e: Throwable) {
        ToastHolder.makeText(host, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
    }
}
