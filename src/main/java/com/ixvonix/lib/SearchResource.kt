package com.ixvonix.lib

import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.SearchResult
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The result of the last search. The search screen sets LOADING and sends the query; SearchCallback
 * puts the answer here. refresh marks the tasks of the result again with their painting state on
 * the device, for instance after one of them was deleted or restarted.
 */
class SearchResource {

    val liveData = MutableLiveData<Resource<SearchResult>>()

    /** The searches sent so far, counted on the main thread. */
    var searchCount = 0L

    @UiThread
    fun refresh() {
        val current = liveData.value ?: return
        if (current.isLoading() || !current.isSuccess()) return
        val result = current.data ?: return
        Single.fromCallable {
            markExecuteStates(result.searchList)
            markExecuteStates(result.recList)
            result
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<SearchResult> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: SearchResult) {
                    // A search started meanwhile wins.
                    if (liveData.value === current) {
                        liveData.value = Resource(ResourceStatus2.SUCCESS, t, null)
                    }
                }

                override fun onError(e: Throwable) {}
            })
    }
}
