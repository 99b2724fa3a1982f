// Stand-in for AppLovin MAX's MaxAd (com.applovin.mediation): the MAX SDK is not served here.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    double getRevenue();

    String getNetworkName();

    String getPlacement();
}
