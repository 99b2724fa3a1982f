package com.ixvonix.lib

/**
 * The shared sync resources: the last sync and the progress of the one running, made on first
 * use.
 */
object ResourceNotifier {

    @JvmField
    val lastSyncInfoResource: Lazy<LastSyncInfoResource> = lazy { LastSyncInfoResource() }

    @JvmField
    val syncProgressResource: Lazy<SyncProgressResource> = lazy { SyncProgressResource() }
}
