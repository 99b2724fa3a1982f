// Stands in for the set-up call of an outside SDK that start-up makes as Context.initSdkConfig
// (app version and app key): the SDK can't be had, so the values are only kept here.
package com.ixvonix.lib

import android.content.Context

object SdkConfig {
    var versionCode = 0
    var appKey = ""
}

fun Context.initSdkConfig(versionCode: Int, appKey: String) {
    SdkConfig.versionCode = versionCode
    SdkConfig.appKey = appKey
}
