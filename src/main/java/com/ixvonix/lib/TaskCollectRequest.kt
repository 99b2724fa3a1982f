package com.ixvonix.lib

import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.entity.TaskInfo
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * Records (in the background) which list a task is opened from: its key, the task's tag or
 * position there, whether the list is a module's (the module lists pass true as isCollected) and
 * whether it is a UGC list. A later record for the task replaces the earlier one.
 */
class TaskCollectRequest(
    private val taskId: String,
    private val taskListKey: String,
    private val position: Int,
    private val isCollected: Boolean,
    private val isUgc: Boolean
) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        PaintingDataBase.getInstance().taskInfoDao().insert(TaskInfo(taskId, taskListKey, position, isCollected, isUgc))
        emitter.onComplete()
    }
}
