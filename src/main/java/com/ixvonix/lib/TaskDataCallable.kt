package com.ixvonix.lib

import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.model.PaintingTaskBrief
import java.util.concurrent.Callable

/**
 * Records that [task] was unlocked with diamonds. Runs on a worker thread, as the unlock DAO needs.
 */
class TaskDataCallable(private val fragment: TaskDetailDialogFragment, private val task: PaintingTaskBrief) :
    Callable<Boolean> {
    override fun call(): Boolean {
        fragment.unlockTaskViewModel.unlock(task.id, "diamond")
        return true
    }
}
