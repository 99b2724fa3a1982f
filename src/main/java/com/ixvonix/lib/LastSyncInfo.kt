package com.ixvonix.lib

/**
 * When the account data was last synced, in epoch milliseconds (0 for never), and whether that
 * sync succeeded.
 */
data class LastSyncInfo(
    val syncTime: Long = 0L,
    val success: Boolean = false
)
