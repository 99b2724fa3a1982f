package com.ixvonix.lib

import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.RankingTaskList

/**
 * Gives the tasks of a ranking their painting state from the stored progress (in the
 * background): status, last update and percent painted, at least 1 once started. Emits the
 * ranking.
 */
class RankingTaskListCallable(private val rankingTaskList: RankingTaskList) : TaskSource<RankingTaskList> {

    override fun subscribe(emitter: ObservableEmitter<RankingTaskList>) {
        val states = ExecuteStateRepository.getAll().associateBy { it.id }
        rankingTaskList.resources.forEach { task ->
            val state = states[task.id]
            var percent = 0
            val status = state?.let { ExecuteStatus.valueOf(it.status) } ?: ExecuteStatus.None
            if (state != null && status == ExecuteStatus.Processing) {
                val done = state.painted.split(",").size
                if (state.painted.isNotEmpty() && state.totalCount > 0 && done <= state.totalCount) {
                    percent = (done * 100 / state.totalCount).coerceAtLeast(1)
                }
            }
            task.executeStatus = status
            task.lastUpdateTime = state?.lastUpdateTime ?: 0L
            task.percentage = percent
        }
        emitter.onSuccess(rankingTaskList)
    }
}
