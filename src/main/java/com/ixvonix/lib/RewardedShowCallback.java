package com.ixvonix.lib;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads a rewarded ad to show it: as soon as it has loaded it is shown on the activity, and the
 * listener, which may be null, hears shown, the reward and closed. A failed load is passed on.
 */
public final class RewardedShowCallback extends RewardedAdLoadCallback {
    public final AdManager provider;
    public final String adId;
    public final AdManager.AdListener listener;
    public final Activity activity;

    public RewardedShowCallback(AdManager provider, String adId, AdManager.AdListener listener, Activity activity) {
        this.provider = provider;
        this.adId = adId;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Object ad) {
        super.onAdLoaded(ad);
        provider.showRewardedAd(activity, adId, (RewardedAd) ad, listener);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (listener != null) {
            listener.onAdFailed(loadAdError.getMessage());
            listener.onAdError(loadAdError.getMessage());
        }
    }
}
