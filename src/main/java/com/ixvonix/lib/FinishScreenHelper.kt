package com.ixvonix.lib

/**
 * Shared state of the finish screen.
 */
object FinishScreenHelper {
    /**
     * A new finish screen starts with no share pending from an earlier screen.
     */
    @JvmStatic
    fun prepare() {
        ShareHolder.pendingShare = null
    }
}
