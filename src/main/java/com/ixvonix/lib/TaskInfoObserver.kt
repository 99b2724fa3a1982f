package com.ixvonix.lib

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.norsalix.art.activity.RecommendItemClickHandler
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailListener
import com.norsalix.art.database.entity.TaskInfo
import com.norsalix.art.model.PaintingTaskBrief

/**
 * Waits once for what is stored about a tapped recommended task (its list key and tag, or
 * nothing), then goes on with the tap: on the finish screen through the unlock check of the
 * recommend list, in the detail dialog through the enter-ad check with the stored tag.
 */
class TaskInfoObserver private constructor(
    private val taskInfo: LiveData<TaskInfo>,
    private val proceed: (TaskInfo?) -> Unit
) : Observer<TaskInfo?> {

    constructor(
        taskInfo: LiveData<TaskInfo>,
        activity: TaskFinishedWithRecommendListActivity,
        task: PaintingTaskBrief,
        handler: RecommendItemClickHandler,
        owner: TaskFinishedWithRecommendListActivity
    ) : this(taskInfo, { handler.loadUnlockInfo(task) })

    constructor(
        taskInfo: LiveData<TaskInfo>,
        host: FragmentActivity,
        fragment: TaskDetailDialogFragment,
        task: PaintingTaskBrief,
        listener: TaskDetailListener
    ) : this(taskInfo, { info -> listener.handleTaskClick(task, fragment.taskListKey, info?.unlockType ?: 0) })

    override fun onChanged(value: TaskInfo?) {
        taskInfo.removeObserver(this)
        proceed(value)
    }
}
