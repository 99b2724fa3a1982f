package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.request.RequestManager

/**
 * Loads the number of users once it is created and publishes it through userNum. A failed load
 * leaves the last number.
 */
class UserNumService {
    @JvmField
    val userNum = MutableLiveData<Int>()

    init {
        refresh()
    }

    fun refresh() {
        RequestManager.instance.getCommonApi().getUserNum().enqueue(UserNumCallback(this))
    }

    companion object {
        const val TAG = "UserNumService"
    }
}
