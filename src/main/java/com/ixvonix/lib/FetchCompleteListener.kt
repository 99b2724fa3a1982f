package com.ixvonix.lib

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Hears the end of a remote config fetch-and-activate. A fetch that succeeded is stamped in
 * lastFetchTimeMillis (the verification screen shows it); a failed one leaves the stamp as it was.
 */
class FetchCompleteListener(private val manager: FirebaseRemoteConfigManager) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            manager.lastFetchTimeMillis = System.currentTimeMillis()
        }
    }
}
