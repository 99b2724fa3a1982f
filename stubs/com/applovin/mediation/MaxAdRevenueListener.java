// Stand-in for AppLovin MAX's MaxAdRevenueListener (com.applovin.mediation): the MAX SDK is not served here.
// The stand-in ads earn nothing, so they never call it.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
