package com.ixvonix.lib

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** Starts the AdMob SDK once, when the application starts. */
object AdSdkInitializer {
    @Volatile
    var initialized = false
        private set

    @JvmStatic
    fun initialize(context: Context) {
        MobileAds.initialize(context.applicationContext) { initialized = true }
    }
}
