package com.ixvonix.lib

import android.content.Context
import android.widget.Toast

/**
 * Makes the app's toasts; the caller shows them.
 */
object ToastHolder {
    @JvmStatic
    fun makeText(context: Context, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast = Toast.makeText(context, text, duration)
}
