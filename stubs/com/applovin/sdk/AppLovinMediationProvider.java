// Stand-in for AppLovin's AppLovinMediationProvider (com.applovin.sdk): the MAX SDK is not served here.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
