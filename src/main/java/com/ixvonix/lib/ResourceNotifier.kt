package com.ixvonix.lib

import android.content.Context

/**
 * The shared sync resources: the last sync and the progress of the one running, made on first
 * use.
 */
object ResourceNotifier {

    @JvmField
    val lastSyncInfoResource: Lazy<LastSyncInfoResource> = lazy { LastSyncInfoResource() }

    @JvmField
    val syncProgressResource: Lazy<SyncProgressResource> = lazy { SyncProgressResource() }

    /** Notes that a part of the user's data changed, for the next sync (DataSyncManager). */
    fun notifyResourceChanged(context: Context, type: String) = DataSyncManager.notifyDataChanged(context, type)
}
