package com.ixvonix.lib

import android.content.Context

/**
 * The shared sync resources (the last sync and the progress of the one running), made on first
 * use, and the notice that a kind of user data changed ("type_diamond", "type_hint",
 * "type_my_work", ...), which hands the change on to the sync of user data.
 */
object ResourceNotifier {

    @JvmField
    val lastSyncInfoResource: Lazy<LastSyncInfoResource> = lazy { LastSyncInfoResource() }

    @JvmField
    val syncProgressResource: Lazy<SyncProgressResource> = lazy { SyncProgressResource() }

    fun notifyResourceChanged(context: Context, type: String) {
        DataSyncManager.notifyDataChanged(context, type)
    }
}
