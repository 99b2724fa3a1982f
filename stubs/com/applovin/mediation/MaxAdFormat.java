// Stand-in for AppLovin MAX's MaxAdFormat (com.applovin.mediation): the MAX SDK is not served here. Banner
// formats carry their size in dp (the IAB banner and leaderboard sizes).
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", new AppLovinSdkUtils.Size(320, 50));
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", new AppLovinSdkUtils.Size(728, 90));
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", new AppLovinSdkUtils.Size(-1, -1));
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", new AppLovinSdkUtils.Size(-1, -1));

    private final String displayName;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String displayName, AppLovinSdkUtils.Size size) {
        this.displayName = displayName;
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AppLovinSdkUtils.Size getSize() {
        return size;
    }
}
