package com.ixvonix.lib

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ModuleEvent
import com.norsalix.art.request.RequestManager
import com.safedk.android.internal.partials.BoltsNetworkBridge
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A module event (its groups of tasks, in the order they open) from the server, with the painting
 * state of each task and the groups whose reward was already claimed on this device. Loading
 * starts on construction.
 */
class ModuleEventResource(val moduleKey: String) {

    val event = MutableLiveData<Resource<ModuleEvent>>()

    val liveData: MutableLiveData<Resource<ModuleEvent>>
        get() = event

    init {
        refresh(true)
    }

    /**
     * With autoLoad the event is requested again; without it an event already loaded is only
     * marked again with what the device knows. Calls made while a load runs are ignored, and the
     * event on screen stays while it loads.
     */
    @UiThread
    fun refresh(autoLoad: Boolean) {
        val current = event.value
        if (current != null && current.isLoading()) return
        val cached = current?.data
        val reload = autoLoad || cached == null
        event.value = Resource(ResourceStatus2.LOADING, cached, null)
        Single.fromCallable {
            val moduleEvent = if (reload) fetch() else cached!!
            for (group in moduleEvent.groupList) {
                markExecuteStates(group.coloringList)
            }
            moduleEvent.claimedRewardSet = ExecuteStateRepository.getClaimedRewardIndexes(moduleKey)
            moduleEvent
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ModuleEvent> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: ModuleEvent) {
                    event.value = Resource(ResourceStatus2.SUCCESS, t, null)
                }

                override fun onError(e: Throwable) {
                    event.value = Resource(ResourceStatus2.ERROR, cached, e.message)
                }
            })
    }

    @WorkerThread
    private fun fetch(): ModuleEvent {
        val response = BoltsNetworkBridge.retrofitCall_execute(RequestManager.instance.getCommonApi().getModuleEvent(moduleKey))
        if (!response.isSuccessful) throw Throwable(response.message())
        return response.body()?.data ?: throw Throwable("No data available")
    }
}
