package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

/**
 * Values the app keeps in its string resources by name; some callers also reach the event,
 * bundle and preference helpers under this name.
 */
object CommonUtils {
    /**
     * The string resource called [name], or null when the app has none.
     */
    @JvmStatic
    fun getValue(context: Context, name: String): String? {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }

    /** The ad id kept under the resource name [adName]. */
    @JvmStatic
    fun getAdIdByName(context: Context, adName: String): String? = getValue(context, adName)

    @JvmStatic
    fun logEventWithParam(key: String, value: String?, logger: AnalyticsLogger, event: String) = ParseUtils.logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun createBundle(key1: String, value1: String?, key2: String, value2: String?): Bundle = ParseUtils.bundleOf(key1, value1, key2, value2)

    @JvmStatic
    fun getStringSet(preferences: SharedPreferences, key: String): Set<String> = PrefsExtensions.getStringSet(preferences, key)

    /** The string the app keeps under [key] in its preferences, or "" when none is kept. */
    @JvmStatic
    fun getPrefString(key: String): String = HighlightPatternPrefs.getString(key)
}
