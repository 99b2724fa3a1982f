/*
 * Handles install referrer broadcasts by first passing each one to Adjust's receiver and then, for
 * the Play install referrer action only, reading the referrer extra itself. The referrer is
 * URL-decoded, parsed into query parameters and reported to Firebase Analytics as the user
 * properties "adsplayload" and "utm_source". Any exception is printed and, for a remote-config
 * share of cases, recorded to Crashlytics as non-fatal.
 */
package com.norsalix.art.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.adjust.sdk.AdjustReferrerReceiver
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.PrefsExtensions
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import java.net.URLDecoder
import kotlin.random.Random

class ReferrerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            val adjustReferrerReceiver = AdjustReferrerReceiver()
            // Adjust sees every broadcast this receiver gets, whatever its action, before the
            // action check below.
            adjustReferrerReceiver.onReceive(context, intent)

            if (intent?.action == "com.android.vending.INSTALL_REFERRER") {
                val rawReferrer = intent?.getStringExtra("referrer")
                rawReferrer?.let {
                    var referrer = URLDecoder.decode(it, "UTF-8")
                    // An empty decoded referrer becomes the literal text "null", so parsing and
                    // the checks below always get a non-empty string.
                    if (TextUtils.isEmpty(referrer)) referrer = "null"

                    val params = PrefsExtensions.parseQuery(referrer)
                    // The flag is a plain substring test on the whole decoded referrer, not on
                    // parsed keys, so "gclid" anywhere in it counts.
                    val isAdsPayload = referrer.contains("adsplayload") ||
                        referrer.contains("gclid")

                    // A null context makes the !! throw, which lands in the catch below and is
                    // handled like any other error.
                    FirebaseAnalytics.getInstance(context!!).setUserProperty("adsplayload", when (isAdsPayload) {
                        true -> "true"
                        false -> "false"
                    })

                    params?.let {
                        if (params.containsKey("utm_source")) {
                            val utmSource = params["utm_source"]!!

                            if (!TextUtils.isEmpty(utmSource)) {
                                var utmSourceCutOff = utmSource
                                // User property values are cut to 35 characters: a 40-character
                                // source keeps only its first 35, and shorter ones pass unchanged.
                                if (utmSourceCutOff.length > 35) {
                                    utmSourceCutOff = utmSource.substring(0, 35)
                                }

                                FirebaseAnalytics.getInstance(context)
                                    .setUserProperty("utm_source", utmSourceCutOff)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a sampled share of non-fatal errors is reported, as set by remote config.
            val manager = FirebaseRemoteConfigManager.getInstance()
            val ratio =
                manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
            // A ratio of zero or less means report everything; otherwise a ratio of 30 reports
            // when the draw from 0 to 99 is below 30, about 30 in 100.
            val safeRatioValue = if (ratio <= 0) 100 else ratio.toInt()
            val isCorrectRatio = safeRatioValue > Random.nextInt(0, 100)
            if (isCorrectRatio) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
