// Stand-in for AppLovin MAX's MaxInterstitialAd (com.applovin.mediation.ads): the MAX SDK is not served here.
// No network: a load completes at once on the main thread; showAd() reports the ad displayed and then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

/**
 * A load posts to the main thread and stores one ad; showAd takes that ad, so isReady turns false,
 * then posts displayed and hidden callbacks, showing nothing on screen.
 */
public class MaxInterstitialAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            loadedAd = new LoadedMaxAd(adUnitId, MaxAdFormat.INTERSTITIAL);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public void destroy() {
        listener = null;
        loadedAd = null;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            return;
        }
        loadedAd = null;
        MAIN.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
        MAIN.post(() -> {
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
    }
}
