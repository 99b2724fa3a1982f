// Stands in for the Fyber (DT Exchange) AdMob adapter's rewarded ad (the adapter is not served here): it holds
// the mediation callback the ad reports to.
package com.ixvonix.lib;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public final class RewardedAdHolder {
    public final MediationRewardedAdCallback adCallback;

    public RewardedAdHolder(MediationRewardedAdCallback adCallback) {
        this.adCallback = adCallback;
    }
}
