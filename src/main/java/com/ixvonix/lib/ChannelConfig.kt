package com.ixvonix.lib

import android.content.Context

/**
 * The install channel that the developer screen sets for testing, stored where the attribution
 * stores the real one.
 */
object ChannelConfig {
    @JvmStatic
    fun setTestChannel(context: Context, channel: String) {
        HighlightPatternPrefs.putString(context, "pref_install_channel", channel)
    }
}
