/*
 * Callback for one Google interstitial load. On success it stores the ad in the provider's
 * interstitialAdCache under adId, then tells the listener. On failure it tells only the listener,
 * passing the same message to both onAdFailed and onAdError.
 */
package com.ixvonix.lib;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps a loaded interstitial in the manager under its unit id and tells the listener, which may be
 * null, how the load went.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdManager provider;
    public final AdManager.AdListener listener;
    public final String adId;

    public InterstitialLoadCallback(AdManager provider, AdManager.AdListener listener, String adId) {
        this.provider = provider;
        this.listener = listener;
        this.adId = adId;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // The ad is cached before the listener hears of it, so a listener that reads the cache on
        // load finds it.
        provider.interstitialAdCache.put(adId, interstitialAd);
        if (listener != null) {
            listener.onAdLoaded(interstitialAd);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // With a null listener the failure goes unreported, and nothing is cached for adId.
        if (listener != null) {
            listener.onAdFailed(loadAdError.getMessage());
            listener.onAdError(loadAdError.getMessage());
        }
    }
}
