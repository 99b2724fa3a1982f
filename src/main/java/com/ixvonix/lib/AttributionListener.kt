/*
 * Receives attribution updates from the Adjust SDK and turns the reported network into a short
 * channel code. A known channel is saved through ChannelConfig and set as Firebase user
 * properties. Every update, known network or not, logs a generic CHANNEL event and a per-network
 * event to Firebase Analytics. A non-empty campaign is stored in misc_prefs only when it differs
 * from the saved one. Any exception along the way is printed, and sent to Crashlytics for a
 * sampled share set by remote config.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

class AttributionListener(val application: PaintingApplication) : OnAttributionChangedListener {
    override fun onAttributionChanged(attribution: AdjustAttribution) {
        val app = application
        // Network names match case-insensitively and several map to one code: Facebook and
        // Instagram both give "fb", and AdWords and Google both give "google_ad_words". Any other
        // network gives an empty string.
        val channel = when {
            attribution.network.equals("Facebook", ignoreCase = true) -> "fb"
            attribution.network.equals("Instagram", ignoreCase = true) -> "fb"
            attribution.network.equals("AdWords", ignoreCase = true) -> "google_ad_words"
            attribution.network.equals("Google", ignoreCase = true) -> "google_ad_words"
            attribution.network.equals("TikTok", ignoreCase = true) -> "tik_tok_ads"
            attribution.network.equals("Applovin", ignoreCase = true) -> "applovin"
            attribution.network.equals("Unity", ignoreCase = true) -> "unity_ads"
            attribution.network.equals("Snap", ignoreCase = true) -> "snap"
            attribution.network.equals("Twitter", ignoreCase = true) -> "twitter"
            attribution.network.equals("mintegral", ignoreCase = true) -> "mintegral"
            else -> ""
        }

        try {
            // An empty channel skips saving the channel and setting the user properties, but the
            // CHANNEL event below is still logged with an empty "c" value.
            if (channel.isNotEmpty()) {
                ChannelConfig.saveChannel(app.applicationContext, channel)
                FirebaseAnalytics.getInstance(app).setUserProperty("channel", channel)
                FirebaseAnalytics.getInstance(app).setUserProperty("adjust_network", attribution.network)
            }
            FirebaseAnalytics.getInstance(app).logEvent("CHANNEL", Bundle().apply {
                putString("c", channel)
                putString("n", attribution.network)
            })
            // Spaces, dots, colons, semicolons and slashes become underscores, so a network "My
            // Net.v2" logs the event "CHANNEL_My_Net_v2".
            val event = "CHANNEL_" + attribution.network.replace("[ .:;/]".toRegex(), "_")
            FirebaseAnalytics.getInstance(app).logEvent(event, Bundle())
            val campaign = attribution.campaign
            if (campaign != null && campaign.isNotEmpty()) {
                // 保存安装广告Id
                val context = app.applicationContext
                val prefs = PrefsExtensions.wrap(context.applicationContext
                        .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                // Writes only when the campaign changed, so repeated callbacks with the same
                // campaign leave the stored value alone.
                if (prefs.getString("pref_install_campaign", "") != campaign) {
                    // Below O the write goes through PrefsHelper. From O on, it goes
                    // straight to misc_prefs with apply().
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        PrefsHelper.putString("misc_prefs", "pref_install_campaign", campaign)
                    } else {
                        PrefsExtensions.wrap(context.applicationContext
                                .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                                .edit().putString("pref_install_campaign", campaign).apply()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val manager = FirebaseRemoteConfigManager.getInstance()
            // The remote ratio works as a percent. A value of 30 reports only when the random
            // number in 0..99 is below 30, so about 30 percent of failures are reported. Zero or a
            // negative value is treated as 100, which reports every failure.
            val ratio = manager.getLong("non_fatal_report_ratio",
                    manager.defaultValues["non_fatal_report_ratio"] as Long)
            val faker = Random.nextInt(0, 100)
            val firebaseRatio = if (ratio <= 0) {
                100
            } else ratio.toInt()
            if (firebaseRatio > faker) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

}
