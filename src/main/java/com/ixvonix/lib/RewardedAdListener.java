/*
 * Bridges the Inneractive rewarded callback to the holder's ad callback. When a reward fires, it
 * first grants the default reward item and then reports the video as complete.
 */
package com.ixvonix.lib;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedAdListener implements InneractiveFullScreenAdRewardedListener {
    public final RewardedAdHolder owner;

    public RewardedAdListener(final RewardedAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAdRewarded(final InneractiveAdSpot inneractiveAdSpot) {
        this.owner.adCallback.onUserEarnedReward(RewardItem.DEFAULT_REWARD);
        this.owner.adCallback.onVideoComplete();
    }
}
