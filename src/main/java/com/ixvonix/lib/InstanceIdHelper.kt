package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.PaintingApplication

/**
 * The id of this installation of the app, which saved games record as the install that wrote
 * them: the device UUID the application keeps in its preferences.
 */
object InstanceIdHelper {
    @Suppress("UNUSED_PARAMETER")
    fun getInstanceId(context: Context): String = PaintingApplication.deviceUuid.toString()
}
