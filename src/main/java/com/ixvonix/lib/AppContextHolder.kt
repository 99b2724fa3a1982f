package com.ixvonix.lib

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Holds the application context weakly, for code that runs outside any activity. The application
 * sets it in onCreate; readers fall back to ActivityContextProvider while it is unset.
 */
object AppContextHolder {
    @JvmField
    var contextRef: WeakReference<Context>? = null

    @JvmStatic
    fun getContext(): Context? = contextRef?.get()

    @JvmStatic
    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    @JvmStatic
    fun initialize(context: Context) = setContext(context)
}
