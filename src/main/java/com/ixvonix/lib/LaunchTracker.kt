package com.ixvonix.lib

/**
 * Whether this run of the app began with a cold start. The process starts cold, and nothing in
 * the code clears it; the list checks the time since launch along with it.
 */
object LaunchTracker {
    @JvmField
    var isColdLaunch: Boolean = true
}
