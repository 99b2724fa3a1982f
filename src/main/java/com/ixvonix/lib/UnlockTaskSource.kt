package com.ixvonix.lib

import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * Records a task of the library as unlocked with diamonds (unlock_task_info, unlock_by "diamond")
 * and then completes. It writes to the database, so it is subscribed on the IO scheduler.
 */
class UnlockTaskSource(
    private val fragment: PaintingTaskListFragment,
    private val brief: PaintingTaskBrief
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        fragment.unlockTaskViewModel.unlock(brief.id, "diamond")
        emitter.onComplete()
    }
}
