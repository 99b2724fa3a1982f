/*
 * An RxJava error consumer that prints each error it receives and sends a sampled share of them to
 * Crashlytics, with the sampling ratio taken from Remote Config. Any failure while reading the
 * config is caught and printed, so accept never rethrows it.
 */
package com.ixvonix.lib

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import io.reactivex.functions.Consumer
import kotlin.random.Random

object CrashReportConsumer : Consumer<Any> {
    override fun accept(t: Any) {
        t as Throwable
        t.printStackTrace()

        try {
            val manager = FirebaseRemoteConfigManager.getInstance()
            var clLong = manager.getLongValue("non_fatal_report_ratio",
                    manager.defaultValues["non_fatal_report_ratio"] as Long)
            // A ratio of zero or below becomes 100, so every error is reported. With a ratio of
            // 30, nextInt(0, 100) falls below 30 for 30 of its 100 values.
            if (clLong <= 0L) clLong = 100L
            val ratio = clLong.toInt()
            // Only a sampled share of non-fatal errors is sent to Crashlytics
            if (ratio > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }
}
