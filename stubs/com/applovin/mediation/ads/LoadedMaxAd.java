// Part of the stand-in for AppLovin MAX (com.applovin.mediation.ads): the MAX SDK is not served here. The ad
// that the stand-in MaxAdView, MaxInterstitialAd and MaxRewardedAd report: it has its unit and format, and
// earns nothing.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

final class LoadedMaxAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    LoadedMaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public double getRevenue() {
        return 0;
    }

    @Override
    public String getNetworkName() {
        return null;
    }

    @Override
    public String getPlacement() {
        return null;
    }
}
