// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms.ads.rewarded): the SDK is not served
// here. DEFAULT_REWARD, one unit of no named type, is what the stand-in rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "";
        }
    };

    int getAmount();

    String getType();
}
