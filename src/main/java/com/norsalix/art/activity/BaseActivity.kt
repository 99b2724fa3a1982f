/*
 * On each start of a subclass activity, decides whether coming back to the app should open a
 * full-screen ad screen or the splash screen, then fetches the AppLovin SDK instance. The
 * activities share state through the companion object. needToRestartSplash must be set to true
 * before onStart to arm the check. onStop records lastStopTime, and skipNextSplash suppresses one
 * launch. shouldShowSplashAd combines a global ad flag, two remote-config strings and an ad policy
 * check.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.applovin.sdk.AppLovinSdk
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager

abstract class BaseActivity : HideNavigationBarActivity() {

    override fun onStart() {
        super.onStart()

        if (needToRestartSplash) {
            // lastStopTime is shared, so the gap is measured from the last onStop of any
            // BaseActivity. For example, a stop at 10000 ms and a start at 14000 ms gives a 4000
            // ms gap, so nothing is launched.
            if (shouldShowSplashAd(this, true)
                && System.currentTimeMillis() - lastStopTime > 5000
            ) {
                // Consumes the skip flag: this start launches nothing, and the flag stays false
                // for later starts.
                if (skipNextSplash) {
                    skipNextSplash = false
                } else if (FirebaseRemoteConfigManager.getInstance().splashAdType == "max_ins_ad"
                    && AdConfigManager.isAdEnabled("continue")
                ) {
                    // This branch is taken when the remote splash type is "max_ins_ad" and the
                    // "continue" location is enabled.
                    startActivity(
                        Intent(this, ShowFullScreenAdActivity::class.java)
                            .putExtra("key_end_and_finish", true)
                    )
                } else if (UnlockStateManager.isFirstWrapperReady(this, resumeAdWrappers)) {
                    // This is reached only when the previous branch did not apply, and the first
                    // wrapper of resumeAdWrappers must be ready.
                    startActivity(
                        Intent(this, ShowFullScreenAdActivity::class.java)
                            .putExtra("key_end_and_finish", true)
                    )
                } else {
                    // When no ad is ready, the app falls back to the splash screen with the same
                    // extra.
                    startActivity(
                        Intent(this, SplashActivity::class.java)
                            .putExtra("key_end_and_finish", true)
                    )
                }
            }
        }
        needToRestartSplash = false

        AppLovinSdk.getInstance(applicationContext)
    }

    override fun onStop() {
        // The time is recorded before super.onStop so the next onStart can compare against it.
        lastStopTime = System.currentTimeMillis()
        super.onStop()
    }

    companion object {
        /**
         * The lazy value is resolved once on first access and then shared by all activities.
         */
        val resumeAdWrappers by lazy {
            AdLocationMapper.getAdsForLocation("ad_location_enter_list_activity")
        }

        @JvmField
        var skipNextSplash = false
        @JvmField
        var needToRestartSplash = false
        /**
         * Milliseconds since the epoch. The value stays 0 until the first onStop, so the first
         * armed check always passes the 5000 ms gap.
         */
        var lastStopTime: Long = 0

        @Suppress("BooleanMethodIsAlwaysInverted")
        fun shouldShowSplashAd(applicationContext: Context, isCold: Boolean): Boolean {
            if (AdEnabledFlags.enabled) {
                val manager = FirebaseRemoteConfigManager.initWithContext(applicationContext)
                // The cast throws if the default is missing or not a String.
                val splashDefault = manager.DEFAULTS["splash_ad_enable"] as String
                val splashOn = manager
                    .getStringValue(
                        "splash_ad_enable",
                        splashDefault
                    )
                    .let {
                        // An empty remote value falls back to the default, and the comparison
                        // ignores case, so "ON" counts as on.
                        if (!TextUtils.isEmpty(it)) {
                            "on".equals(it, true)
                        } else {
                            "on".equals(splashDefault, true)
                        }
                    }
                if (splashOn && AdShowPolicy.shouldShowAd(
                        "ad_splash",
                        isCold,
                        applicationContext
                    )
                ) {
                    val instance = FirebaseRemoteConfigManager.getInstance()
                    val promotionDefault =
                        instance.DEFAULTS["show_splash_ad_when_need_to_show_promotion"] as String
                    // When the splash ad must not compete with the promotion, it is only shown
                    // once the Christmas promotion has already been displayed.
                    if (!instance
                            .getStringValue(
                                "show_splash_ad_when_need_to_show_promotion",
                                promotionDefault
                            )
                            .let {
                                // The result is negated, so this side is true when the remote flag
                                // is anything but "on".
                                if (!TextUtils.isEmpty(it)) {
                                    !"on".equals(
                                        it,
                                        true
                                    )
                                } else {
                                    !"on".equals(
                                        promotionDefault,
                                        true
                                    )
                                }
                            }
                        || PrefsExtensions.asPrefs(
                            applicationContext.applicationContext.getSharedPreferences(
                                "misc_prefs",
                                Context.MODE_PRIVATE
                            )
                        ).getLong(
                            "prefLastChristmasPromotionTimestamp", 0
                        ) != 0L
                    ) {
                        // Returns true only when the global flag, the splash flag, the policy and
                        // the promotion condition all pass. Every other path ends at the return
                        // false below.
                        return true
                    }
                }
            }
            return false
        }
    }
}
