package com.ixvonix.lib

import android.util.Log
import com.coloring.book.paint.by.number.christmas.BuildConfig
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/**
 * Logs the message in debug builds only.
 */
internal fun String.debugLog() {
    if (BuildConfig.DEBUG) {
        Log.d("TaskList", this)
    }
}

/**
 * Hands a caught error to Crashlytics as a non-fatal, as often as remote config's report ratio
 * allows.
 */
internal fun Throwable.report() {
    FirebaseRemoteConfigManager.getInstance().logToCrashlyticsIfNeeded(this)
}
