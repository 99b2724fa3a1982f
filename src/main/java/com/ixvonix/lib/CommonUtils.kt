package com.ixvonix.lib

import android.content.Context

/**
 * Values the app keeps in its string resources by name.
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
}
