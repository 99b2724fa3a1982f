package com.ixvonix.lib

import com.norsalix.art.model.SearchResult
import com.norsalix.art.request.ResultData
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of a search for keywords: the tasks are marked with their painting state on the device
 * and the result, labelled with the keywords searched, becomes SUCCESS. No answer or no data is an
 * ERROR whose data is an empty result for the keywords.
 */
class SearchCallback(private val resource: SearchResource, private val keywords: String) :
    Callback<ResultData<SearchResult>> {

    // Made on the main thread when the search is sent; only the last search's answer is shown.
    private val seq = ++resource.searchCount

    override fun onResponse(call: Call<ResultData<SearchResult>>, response: Response<ResultData<SearchResult>>) {
        val result = response.body()?.data
        if (result == null) {
            resource.liveData.postValue(Resource(ResourceStatus2.ERROR, SearchResult(keywords), "No data available"))
            return
        }
        result.keywords = keywords
        Single.fromCallable {
            markExecuteStates(result.searchList)
            markExecuteStates(result.recList)
            result
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<SearchResult> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(t: SearchResult) {
                    if (resource.searchCount != seq) return
                    resource.liveData.value = Resource(ResourceStatus2.SUCCESS, t, null)
                }

                override fun onError(e: Throwable) {
                    resource.liveData.value = Resource(ResourceStatus2.ERROR, SearchResult(keywords), e.message)
                }
            })
    }

    override fun onFailure(call: Call<ResultData<SearchResult>>, t: Throwable) {
        resource.liveData.postValue(Resource(ResourceStatus2.ERROR, SearchResult(keywords), t.message))
    }
}
