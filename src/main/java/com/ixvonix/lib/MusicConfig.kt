package com.ixvonix.lib

/**
 * Whether pictures with music are marked and play it. Nothing in the code turns it off, so it is on.
 */
object MusicConfig {
    @JvmStatic
    fun isMusicEnabled(): Boolean = true

    @JvmStatic
    fun isEnabled(): Boolean = isMusicEnabled()
}
