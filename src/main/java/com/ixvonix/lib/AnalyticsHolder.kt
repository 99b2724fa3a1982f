package com.ixvonix.lib

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The one FirebaseAnalytics instance that ad revenue is logged to, made on first use under [lock].
 */
object AnalyticsHolder {
    @Volatile
    @JvmField
    var analytics: FirebaseAnalytics? = null

    @JvmField
    val lock = Any()
}
