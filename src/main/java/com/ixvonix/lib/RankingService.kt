package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.RankingList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the list of rankings and publishes it through rankingList, first when the service is made
 * (on the first read of the list). The last list stays as data while a reload runs.
 */
class RankingService {
    @JvmField
    val rankingList = MutableLiveData<Resource<RankingList>>()

    init {
        refresh(false)
    }

    /**
     * Without force, a list already loaded is kept. A load in progress is never started twice.
     * Values are posted, since the answer may arrive on a network thread.
     */
    fun refresh(force: Boolean) {
        val current = rankingList.value
        if (current != null && current.isLoading()) {
            return
        }
        if (!force && current != null && current.isSuccess()) {
            return
        }
        val last = current?.data
        rankingList.value = Resource(ResourceStatus2.LOADING, last, null)
        RequestManager.instance.getCommonApi().getRankingList().enqueue(object : Callback<ResultData<RankingList>> {
            override fun onResponse(call: Call<ResultData<RankingList>>, response: Response<ResultData<RankingList>>) {
                val data = response.body()?.data
                if (data == null) {
                    rankingList.postValue(Resource(ResourceStatus2.ERROR, last, "No data available"))
                } else {
                    rankingList.postValue(Resource(ResourceStatus2.SUCCESS, data, null))
                }
            }

            override fun onFailure(call: Call<ResultData<RankingList>>, t: Throwable) {
                rankingList.postValue(Resource(ResourceStatus2.ERROR, last, t.message))
            }
        })
    }
}
