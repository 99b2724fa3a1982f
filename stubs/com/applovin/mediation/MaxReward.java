// Stand-in for AppLovin MAX's MaxReward (com.applovin.mediation): the MAX SDK is not served here.
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();

    String getLabel();
}
