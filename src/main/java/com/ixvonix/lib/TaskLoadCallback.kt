package com.ixvonix.lib

/**
 * Result of work on a cached task (deleting it, for example), on the main thread.
 */
interface TaskLoadCallback {
    fun onSuccess(result: Any)
    fun onError(e: Throwable)
}
