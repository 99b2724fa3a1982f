package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/**
 * The typefaces of the font files in assets/fonts, each loaded once.
 */
object FontUtils {
    private val cache = HashMap<String, Typeface>()

    /** The typeface of assets/fonts/[fileName]. */
    @JvmStatic
    fun getTypeface(context: Context, fileName: String): Typeface = synchronized(cache) {
        cache.getOrPut(fileName) {
            Typeface.createFromAsset(context.applicationContext.assets, "fonts/$fileName")
        }
    }

    // Other names the callers give getTypeface.
    @JvmStatic
    fun loadTypeface(context: Context, fileName: String): Typeface = getTypeface(context, fileName)

    @JvmStatic
    fun load(context: Context, fileName: String): Typeface = getTypeface(context, fileName)

    @JvmStatic
    fun create(context: Context, fileName: String): Typeface = getTypeface(context, fileName)
}
