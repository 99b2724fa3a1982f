package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * When the saved games were last synced and whether that worked. Every instance shares the one
 * LiveData that SyncManager posts to.
 */
class LastSyncInfoResource {
    @JvmField
    val lastSyncInfo: MutableLiveData<LastSyncInfo> = shared

    companion object {
        internal val shared = MutableLiveData<LastSyncInfo>()
    }
}
