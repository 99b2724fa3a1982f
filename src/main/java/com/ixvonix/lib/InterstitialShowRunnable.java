/*
 * Shows the manager's interstitial only when the MAX ad currently has an activity, and throws an
 * uninitialized-property error if interstitialAd was never set.
 */
package com.ixvonix.lib;

import com.applovin.mediation.ads.MaxInterstitialAd;

public final class InterstitialShowRunnable implements Runnable {

    public final InterstitialAdManager owner;

    @Override // java.lang.Runnable
    public final void run() {
        InterstitialAdManager owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        MaxInterstitialAd interstitialAd = owner.interstitialAd;
        if (interstitialAd == null) {
            Intrinsics.throwUninitializedPropertyAccessException("interstitialAd");
            throw null;
        }
        if (interstitialAd.getActivity() != null) {
            owner.showInterstitial();
        }
    }

    public InterstitialShowRunnable(InterstitialAdManager manager) {
        this.owner = manager;
    }
}
