package com.ixvonix.lib

/**
 * The share that waits for its result: the id of the picture whose share sheet was opened last,
 * or null when no share is pending.
 */
object ShareHolder {
    @JvmStatic
    var pendingShare: String? = null
}
