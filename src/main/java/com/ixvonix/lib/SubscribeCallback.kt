package com.ixvonix.lib

import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The response to a designer subscribe request only builds a message string. The local set was
 * changed before the call, so a failure does not revert it.
 */
class SubscribeCallback : Callback<ResultData<Any>> {
    override fun onResponse(call: Call<ResultData<Any>>, response: Response<ResultData<Any>>?) {
        "requestSubscribe onResponse ${response?.isSuccessful} ${response?.message()}"
    }

    override fun onFailure(call: Call<ResultData<Any>>, t: Throwable?) {
        "requestSubscribe onFailure ${t?.message}"
    }
}
