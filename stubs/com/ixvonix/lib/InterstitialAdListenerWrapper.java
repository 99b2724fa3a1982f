// Stands in for Unity Ads' listener wrapper of its Google-ads (SCAR) interstitial adapter (not served here): it
// holds the ad listener set on the ad and the load callback of the current load.
package com.ixvonix.lib;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public final class InterstitialAdListenerWrapper {
    public final InterstitialAd interstitialAd;
    public final ScarInterstitialAdHandler scarHandler;
    public final AdListener adListener = new AdListener() {
    };
    public AdLoadCallback loadListener;

    public InterstitialAdListenerWrapper(InterstitialAd interstitialAd, ScarInterstitialAdHandler scarHandler) {
        this.interstitialAd = interstitialAd;
        this.scarHandler = scarHandler;
    }
}
