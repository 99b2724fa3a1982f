package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface

/**
 * The typefaces of the font files in assets/fonts, each loaded once.
 */
object FontUtils {
    private val cache = HashMap<String, Typeface>()

    /**
     * The typeface of assets/fonts/[fileName]. A font file that cannot be loaded gives the default
     * typeface, so the text still shows.
     */
    @JvmStatic
    fun getTypeface(context: Context, fileName: String): Typeface = synchronized(cache) {
        cache.getOrPut(fileName) {
            try {
                Typeface.createFromAsset(context.applicationContext.assets, "fonts/$fileName")
            } catch (e: RuntimeException) {
                Typeface.DEFAULT
            }
        }
    }
}
