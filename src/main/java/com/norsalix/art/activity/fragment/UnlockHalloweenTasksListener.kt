/*
 * Completable source that unlocks every task in TaskListStore's "Halloween" list under the tag
 * "halloween" and then signals completion.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.TaskListStore
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class UnlockHalloweenTasksListener(
    private val fragment: PaintingTaskListFragment,
) : CompletableOnSubscribe {
    override fun subscribe(it: CompletableEmitter) {
        // A missing list yields an empty id list. The emitter must be a BannerObservable.Emitter,
        // or the cast throws.
        fragment.unlockTaskViewModel.unlock(
            (TaskListStore.taskListsByTitle["Halloween"] ?: ArrayList<PaintingTaskBrief>()).map { it.id },
            "halloween"
        )
        (it as BannerObservable.Emitter).onComplete()
    }
}
