package com.norsalix.art.activity.fragment

import com.ixvonix.lib.ActionListener
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.Marker3
import com.ixvonix.lib.TaskListStore
import com.norsalix.art.model.PaintingTaskBrief

class UnlockHalloweenTasksListener(
    private val fragment: PaintingTaskListFragment,
) : ActionListener {
    /**
     * it must be a ResultSuccess or the cast throws; a missing "Halloween" list sends empty ids.
     */
    override fun subscribe(it: Marker3) {
        fragment.unlockTaskViewModel.unlock(
            (TaskListStore.taskListsByTitle["Halloween"] ?: ArrayList<PaintingTaskBrief>()).map { it.id },
            "halloween"
        )
        (it as BannerObservable.Emitter).onComplete()
    }
}
