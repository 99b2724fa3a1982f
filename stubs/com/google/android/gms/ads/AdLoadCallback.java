// Stand-in for Google Mobile Ads' AdLoadCallback (com.google.android.gms.ads), the base of the full-screen
// ads' load callbacks: the SDK is not served here.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
