// Stand-in for Amazon Publisher Services' DTBAdMRAIDController (com.amazon.device.ads), the MRAID side of an
// Amazon ad view: the APS SDK is not served here. Named by decompiled SDK internals only.
package com.amazon.device.ads;

public class DTBAdMRAIDController {
    private final DTBAdView adView;

    public DTBAdMRAIDController(DTBAdView adView) {
        this.adView = adView;
    }

    public DTBAdView getAdView() {
        return adView;
    }
}
