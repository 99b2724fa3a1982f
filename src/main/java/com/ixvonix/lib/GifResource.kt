package com.ixvonix.lib

import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.GifInfoList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.safedk.android.internal.partials.BoltsNetworkBridge
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The animated pictures shown in a corner of the library (gif_list), published through liveData.
 */
class GifResource {

    @JvmField
    val liveData = MutableLiveData<Resource<GifInfoList>>()

    /**
     * Without force a loaded list is kept; a failed or missing load is done again. Calls made
     * while a load runs are ignored, and the list shown stays while it loads.
     */
    @UiThread
    fun refresh(force: Boolean) {
        val current = liveData.value
        if (current != null && current.isLoading()) return
        if (!force && current != null && current.isSuccess()) return
        val last = current?.data
        liveData.value = Resource(ResourceStatus2.LOADING, last, null)
        BoltsNetworkBridge.retrofitCall_enqueue(RequestManager.instance.getCommonApi().getGifList(),
            object : Callback<ResultData<GifInfoList>> {
                override fun onResponse(call: Call<ResultData<GifInfoList>>, response: Response<ResultData<GifInfoList>>) {
                    val data = response.body()?.data
                    // The answer may come on a network thread.
                    if (data == null) {
                        liveData.postValue(Resource(ResourceStatus2.ERROR, last, "No data available"))
                    } else {
                        liveData.postValue(Resource(ResourceStatus2.SUCCESS, data, null))
                    }
                }

                override fun onFailure(call: Call<ResultData<GifInfoList>>, t: Throwable) {
                    liveData.postValue(Resource(ResourceStatus2.ERROR, last, t.message))
                }
            })
    }
}
