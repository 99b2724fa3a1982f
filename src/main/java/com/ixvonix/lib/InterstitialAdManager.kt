package com.ixvonix.lib

import com.applovin.mediation.ads.MaxInterstitialAd

/**
 * One MAX interstitial and its show. A show can be posted for later (InterstitialShowRunnable),
 * so it only goes ahead while ads are on and the ad is still ready.
 */
class InterstitialAdManager {
    lateinit var interstitialAd: MaxInterstitialAd

    fun showInterstitial() {
        if (AdEnabledFlags.enabled && interstitialAd.isReady) {
            interstitialAd.showAd()
        }
    }
}
