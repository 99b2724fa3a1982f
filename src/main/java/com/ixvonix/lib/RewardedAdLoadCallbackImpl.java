/*
 * Receives the outcome of loading one rewarded ad for a placement key and passes it to a listener
 * that may be null. A loaded ad also gets a paid-event listener and is stored in the owning
 * AdManager.
 */
package com.ixvonix.lib;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdLoadCallbackImpl extends RewardedAdLoadCallback {
    public final String placementKey;
    public final AdManager.RewardedLoadListener callback;
    public final Activity activity;
    public final AdManager owner;

    public RewardedAdLoadCallbackImpl(final AdManager owner, final AdManager.RewardedLoadListener callback, final Activity activity, final String placementKey) {
        this.owner = owner;
        this.callback = callback;
        this.activity = activity;
        this.placementKey = placementKey;
    }

    @Override
    public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // With no listener, a failure is only passed to the superclass.
        if (this.callback != null) {
            this.callback.onLoadFailed(loadAdError.getMessage());
        }
    }

    @Override
    public void onAdLoaded(@NonNull final Object o) {
        final RewardedAd rewardedAd = (RewardedAd)o;
        super.onAdLoaded(rewardedAd);
        if (this.callback != null) {
            this.callback.onLoaded(rewardedAd);
        }
        // The ad gets its paid-event listener and is stored under placementKey only after the
        // listener's onLoaded returns. This happens whether or not a listener exists.
        rewardedAd.setOnPaidEventListener(AdEnabledFlags.INSTANCE);
        this.owner.rewardedAds.put(this.placementKey, rewardedAd);
    }
}
