// Stand-in for Google Mobile Ads' MediationRewardedAdCallback (com.google.android.gms.ads.mediation), what a
// mediation adapter tells of a rewarded ad: the SDK is not served here.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface MediationRewardedAdCallback {
    void onUserEarnedReward(RewardItem rewardItem);

    void onVideoComplete();
}
