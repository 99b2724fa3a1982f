package com.ixvonix.lib

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.model.PaintingTaskBrief
import java.util.concurrent.Callable

/**
 * Records a recommended task as unlocked with diamonds (unlock_task_info, unlock_by "diamond") and
 * gives its id. It writes to the database, so it runs on the IO scheduler.
 */
class UnlockInfoRequest(
    private val activity: TaskFinishedWithRecommendListActivity,
    private val task: PaintingTaskBrief
) : Callable<String> {
    override fun call(): String {
        activity.unlockTaskViewModel.unlock(task.id, "diamond")
        return task.id
    }
}
