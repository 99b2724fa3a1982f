package com.ixvonix.lib

import android.content.Context

/**
 * The install channel: the attribution stores the real one, and the developer screen sets one for
 * testing in the same place.
 */
object ChannelConfig {
    /**
     * The channel the attribution reports for this install, such as "fb".
     */
    @JvmStatic
    fun saveChannel(context: Context, channel: String) {
        HighlightPatternPrefs.putString(context, "pref_install_channel", channel)
    }

    @JvmStatic
    fun setTestChannel(context: Context, channel: String) {
        saveChannel(context, channel)
    }
}
