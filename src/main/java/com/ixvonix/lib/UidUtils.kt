package com.ixvonix.lib

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * The device's id for this app, as reports and subscriptions send it.
 */
object UidUtils {
    /**
     * The Android id; empty when the system has none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUid(context: Context): String =
        Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getUID(context: Context): String = getUid(context)
}
