/*
 * Maybe source that picks one Processing task to resume when fewer than five tasks are executing.
 * It walks the stored Processing states, skips ids already in the executing set, and takes the
 * first one that TaskExecutionChecker allows. It emits that task's brief, or completes empty if
 * none qualifies.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.ExecutingTaskSet
import io.reactivex.MaybeEmitter
import com.ixvonix.lib.TaskExecutionChecker
import io.reactivex.MaybeOnSubscribe
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

class PendingTaskEmitter : MaybeOnSubscribe<PaintingTaskBrief> {

    override fun subscribe(emitter: MaybeEmitter<PaintingTaskBrief>) {
        val MAX_EXECUTING = 5

        var theme: PaintingTaskBrief? = null

        // With five or more tasks running, no states are read and the Maybe completes empty.
        if (ExecutingTaskSet.get().size < MAX_EXECUTING) {

            val states = ExecuteStateRepository.getByStatus(ExecuteStatus.Processing)
            if (states.isNotEmpty()) {
                val currentExecutingSet = ExecutingTaskSet.get()
                for (st in states) {
                    if (currentExecutingSet.contains(st.taskId)) {
                        continue
                    }
                    if (TaskExecutionChecker.canExecute(st.taskId)) {
                        theme = ExecuteStateRepository.getTaskBrief(st.taskId)
                        break
                    }
                }
            }
        }

        if (theme != null) {
            emitter.onSuccess(theme)
        } else {
            emitter.onComplete()
        }
    }
}
