package com.ixvonix.lib

/**
 * Closes a share once its share sheet has returned.
 */
object ShareManager {
    /**
     * The pending share has been handled, so it is cleared.
     */
    @JvmStatic
    fun onShared() {
        ShareHolder.pendingShare = null
    }
}
