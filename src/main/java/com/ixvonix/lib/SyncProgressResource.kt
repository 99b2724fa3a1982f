package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * How far the running saved games sync has got, in percent (0 to 100). Every instance shares the
 * one LiveData that SyncManager posts to.
 */
class SyncProgressResource {
    @JvmField
    val progress: MutableLiveData<Int> = shared

    companion object {
        internal val shared = MutableLiveData<Int>()
    }
}
