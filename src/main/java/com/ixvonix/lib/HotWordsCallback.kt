package com.ixvonix.lib

import com.norsalix.art.model.HotWords
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of the hot-words request: a non-empty list replaces HotWordsRepository.hotWords. A failed
 * request or an empty list keeps what is there.
 */
class HotWordsCallback : Callback<ResultData<HotWords>> {
    override fun onResponse(call: Call<ResultData<HotWords>>, response: Response<ResultData<HotWords>>) {
        val words = response.body()?.data?.hotTags ?: return
        if (words.isNotEmpty()) {
            // The answer may come on a network thread.
            HotWordsRepository.hotWords.postValue(words)
        }
    }

    override fun onFailure(call: Call<ResultData<HotWords>>, t: Throwable) {
    }
}
