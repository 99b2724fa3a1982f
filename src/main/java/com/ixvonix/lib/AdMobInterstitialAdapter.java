/*
 * Adapts an interstitial ad to the shared adapter base: the constructor creates the ad for the
 * metadata's unit id and wraps it with the handler in a listener holder. loadAd must come before
 * showAd; it attaches the holder's listener and stores the caller's callback before requesting, so
 * load results reach that callback.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public class AdMobInterstitialAdapter extends ScarAdapterBase {
    public InterstitialAd interstitialAd;
    public InterstitialAdListenerWrapper adListenerHolder;

    public AdMobInterstitialAdapter(Context context, ScarAdMetadata bundle, ScarAdapterListener baseAdapterListener,
                             ScarAdManager baseAdManager, ScarInterstitialAdHandler scarHandler) {
        super(context, baseAdapterListener, bundle, baseAdManager);
        interstitialAd = new InterstitialAd(this.context);
        interstitialAd.setAdUnitId(adMetadata.adUnitId);
        adListenerHolder = new InterstitialAdListenerWrapper(interstitialAd, scarHandler);
    }

    @Override
    public void loadAd(AdLoadCallback clientAdRequestInfo, AdRequest adRequest) {
        interstitialAd.setAdListener(adListenerHolder.adListener);
        adListenerHolder.loadListener = clientAdRequestInfo;
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void showAd(Activity activity) {
        // Showing before a load completes, or after a failed load, reports an ad-not-loaded error
        // through errorHandler instead.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(ScarErrors.adNotLoaded(adMetadata));
        }
    }
}
