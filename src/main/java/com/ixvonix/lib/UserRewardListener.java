/*
 * Relays a user's earned reward, as its amount and type, to the AdManager listener of the given ad
 * slot.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class UserRewardListener implements OnUserEarnedRewardListener {
    public final AdSlot slot;

    public UserRewardListener(AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        AdManager.AdListener adListener = slot.listener;
        // The listener is read at reward time and may be unset; the reward is then dropped without
        // error.
        if (adListener != null) {
            adListener.onReward(rewardItem.getAmount(), rewardItem.getType());
        }
    }
}
