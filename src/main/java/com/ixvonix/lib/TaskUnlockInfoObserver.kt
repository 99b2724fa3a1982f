package com.ixvonix.lib

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Hears that a recommended task was recorded as unlocked. The task is kept as pending, so the
 * unlock list observer of the screen opens it once the new unlock shows up there, and the change
 * is reported for syncing. A failed write leaves the task locked.
 */
class TaskUnlockInfoObserver(
    private val activity: TaskFinishedWithRecommendListActivity,
    private val task: PaintingTaskBrief
) : SingleObserver<String> {
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(taskId: String) {
        activity.pendingUnlockTask = task
        DataSyncManager.notifyDataChanged(activity, "type_unlock_task")
    }

    override fun onError(e: Throwable) {}
}
