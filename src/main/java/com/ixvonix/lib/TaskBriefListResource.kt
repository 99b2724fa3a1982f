package com.ixvonix.lib

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager
import com.safedk.android.internal.partials.BoltsNetworkBridge
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The whole task list of one key (a daily card, a holiday list), in one request, with the painting
 * state of each task on the device. Loading starts on construction. extFlag is sent with the
 * request as the list call's flag.
 */
class TaskBriefListResource(val taskListKey: String, private val extFlag: Boolean) {

    val liveData = MutableLiveData<Resource<PaintingTaskBriefList>>()

    init {
        refresh(true)
    }

    /**
     * With force the list is requested again; without it a list already loaded is only marked
     * again with the painting states. Calls made while a load runs are ignored.
     */
    @UiThread
    fun refresh(force: Boolean) {
        val current = liveData.value
        if (current != null && current.isLoading()) return
        val cached = current?.data
        val reload = force || cached == null
        // The list on screen stays while it loads again.
        liveData.value = Resource(ResourceStatus2.LOADING, cached, null)
        Single.fromCallable {
            val list = if (reload) fetch() else cached!!
            markExecuteStates(list.fullList)
            list
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<PaintingTaskBriefList> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: PaintingTaskBriefList) {
                    liveData.value = Resource(ResourceStatus2.SUCCESS, t, null)
                }

                override fun onError(e: Throwable) {
                    liveData.value = Resource(ResourceStatus2.ERROR, cached, e.message)
                }
            })
    }

    @WorkerThread
    private fun fetch(): PaintingTaskBriefList {
        val call = RequestManager.instance.getCommonApi().getTaskList(taskListKey, 1, Int.MAX_VALUE, 0, extFlag)
        val response = BoltsNetworkBridge.retrofitCall_execute(call)
        if (!response.isSuccessful) throw Throwable(response.message())
        return response.body()?.data ?: throw Throwable("No data available")
    }
}

/**
 * Marks each brief with what the device knows of it: its painting status, when it was last
 * painted, and for a task in progress the share of its regions painted (at least 1 once started).
 * A task never painted is None.
 */
@WorkerThread
internal fun markExecuteStates(list: List<PaintingTaskBrief>?) {
    if (list.isNullOrEmpty()) return
    val states = ExecuteStateRepository.getAll().associateBy { it.id }
    for (brief in list) {
        val state = states[brief.id]
        if (state == null) {
            brief.executeStatus = ExecuteStatus.None
            brief.lastUpdateTime = 0L
            brief.percentage = 0
            continue
        }
        val status = ExecuteStatus.values().firstOrNull { it.name == state.status } ?: ExecuteStatus.None
        brief.executeStatus = status
        brief.lastUpdateTime = state.lastUpdateTime
        brief.percentage = if (status == ExecuteStatus.Processing && state.painted.isNotEmpty() && state.totalCount > 0) {
            val done = state.painted.split(",").size
            if (done > state.totalCount) 0 else maxOf(1, done * 100 / state.totalCount)
        } else {
            0
        }
    }
}
