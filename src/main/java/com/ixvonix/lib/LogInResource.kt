package com.ixvonix.lib

/**
 * The account panel's state: status is NOT_LOG_IN, SYNCING, SYNCED, FAILED or LOGGING_OUT, data
 * the id of the signed-in account (null when nobody is signed in), message what went wrong, if
 * anything.
 */
class LogInResource @JvmOverloads constructor(
    @JvmField val status: String,
    @JvmField val data: String?,
    @JvmField val message: String? = null,
)
