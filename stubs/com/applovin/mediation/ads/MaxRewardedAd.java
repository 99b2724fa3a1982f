// Stand-in for AppLovin MAX's MaxRewardedAd (com.applovin.mediation.ads): the MAX SDK is not served here.
// One ad object per unit. No network: a load completes at once on the main thread; showAd() reports the ad
// displayed, grants one unit of reward and then reports it hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the MAX SDK, a load never fails and showAd puts nothing on screen; the reward it hands
 * over has an empty label.
 */
public class MaxRewardedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private Activity activity;
    private MaxRewardedAdListener listener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        } else {
            ad.activity = activity;
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            loadedAd = new LoadedMaxAd(adUnitId, MaxAdFormat.REWARDED);
            if (listener != null) {
                listener.onAdLoaded(loadedAd);
            }
        });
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
                listener.onUserRewarded(ad, new MaxReward() {
                    @Override
                    public int getAmount() {
                        return 1;
                    }

                    @Override
                    public String getLabel() {
                        return "";
                    }
                });
                listener.onAdHidden(ad);
            }
        });
    }
}
