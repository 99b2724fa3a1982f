package com.ixvonix.lib

import android.content.Context
import android.widget.Toast

/**
 * Makes the app's toasts; the caller shows them.
 */
object ToastHolder {
    /** This object, for Java callers that reach it through a field. */
    @JvmField
    val instance: ToastHolder = this

    @JvmField
    val Companion: ToastHolder = this

    @JvmField
    val companion: ToastHolder = this

    @JvmField
    val toastMaker: ToastHolder = this

    @JvmField
    val Helper: ToastHolder = this

    /** The same for Kotlin callers that name the instance (Java sees the object's own INSTANCE field). */
    @Suppress("PropertyName")
    val INSTANCE: ToastHolder
        get() = this

    @JvmStatic
    fun makeText(context: Context, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast = Toast.makeText(context, text, duration)

    @JvmStatic
    fun makeToast(context: Context, resId: Int, duration: Int): Toast = makeText(context, resId, duration)

    @JvmStatic
    fun makeTextRes(context: Context, resId: Int, duration: Int): Toast = makeText(context, resId, duration)

    @JvmStatic
    fun makeTextFromString(context: Context, text: String, duration: Int): Toast = makeText(context, text, duration)

    @JvmStatic
    fun makeStringText(context: Context, text: CharSequence, duration: Int): Toast = makeText(context, text, duration)
}
