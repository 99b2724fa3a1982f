package com.ixvonix.lib

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * One list of the user's own tasks, read from the device: type 0 the tasks in progress, 1 the
 * finished ones (both most recently painted first), 2 the collected ones (most recently collected
 * first) and 3 the user's own uploaded works that are not reported. Loading starts on construction.
 */
class LocalTaskListResource(val type: Int) {

    val liveData = MutableLiveData<Resource<PaintingTaskBriefList>>()

    /** The same LiveData, as Java code reads it. */
    @JvmField
    val briefList: MutableLiveData<Resource<PaintingTaskBriefList>> = liveData

    init {
        refresh()
    }

    /**
     * Reads the list again; the list on screen stays while it loads. Calls made while a load runs
     * are ignored.
     */
    @UiThread
    fun refresh() {
        val current = liveData.value
        if (current != null && current.isLoading()) return
        val last = current?.data
        liveData.value = Resource(ResourceStatus2.LOADING, last, null)
        Single.fromCallable { PaintingTaskBriefList(load()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PaintingTaskBriefList> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: PaintingTaskBriefList) {
                    liveData.value = Resource(ResourceStatus2.SUCCESS, t, null)
                }

                override fun onError(e: Throwable) {
                    liveData.value = Resource(ResourceStatus2.ERROR, last, e.message)
                }
            })
    }

    @WorkerThread
    private fun load(): List<PaintingTaskBrief> = when (type) {
        0 -> byStatus(ExecuteStatus.Processing)
        1 -> byStatus(ExecuteStatus.Done)
        2 -> ExecuteStateRepository.getLocalList()
            .filter { it.isCollect == 1 }
            .sortedByDescending { it.collectTime }
            .also { markExecuteStates(it) }
        3 -> ExecuteStateRepository.getLocalList()
            .filter { it.ugcOwn && !it.ugcReported }
            .also { markExecuteStates(it) }
        else -> emptyList()
    }

    @WorkerThread
    private fun byStatus(status: ExecuteStatus): List<PaintingTaskBrief> =
        ExecuteStateRepository.getByStatus(status)
            .mapNotNull { ExecuteStateRepository.getTaskBrief(it.id) }
            .sortedByDescending { it.lastUpdateTime }
            .also { markExecuteStates(it) }
}
