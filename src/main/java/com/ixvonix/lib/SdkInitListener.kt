package com.ixvonix.lib

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/** Notes that AppLovin has initialised, so the splash does not start it again. */
object SdkInitListener : AppLovinSdk.SdkInitializationListener {
    @Volatile
    var initialized = false
        private set

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        initialized = true
    }
}
