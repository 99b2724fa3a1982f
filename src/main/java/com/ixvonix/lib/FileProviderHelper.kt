package com.ixvonix.lib

import android.content.Context

/**
 * The authority of the app's FileProvider (declared in the manifest with res/xml/file_paths.xml),
 * through which shared pictures, GIFs, videos and camera photos are handed to other apps.
 */
object FileProviderHelper {
    @JvmStatic
    fun getAuthority(context: Context): String = context.packageName + ".fileprovider"
}
