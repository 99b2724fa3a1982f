package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

/**
 * Ad debug messages (which unit loaded or failed). They go to the log, and while
 * AdEnabledFlags.showAdId is on they are also toasted, so a tester sees which ad unit served.
 */
object AdLogger {
    private const val TAG = "AdLogger"
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
        toast(message)
    }

    @JvmStatic
    fun i(message: String) {
        Log.i(TAG, message)
        toast(message)
    }

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
        toast(message)
    }

    @JvmStatic
    fun log(message: String) = d(message)

    @JvmStatic
    fun logEvent(message: String) = d(message)

    private fun toast(message: String) {
        if (!AdEnabledFlags.showAdId) return
        val context = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.getContext() ?: return
        mainHandler.post { ToastHolder.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }
}
