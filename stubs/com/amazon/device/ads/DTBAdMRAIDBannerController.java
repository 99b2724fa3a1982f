// Stand-in for Amazon Publisher Services' DTBAdMRAIDBannerController (com.amazon.device.ads), the MRAID
// controller of a banner: the APS SDK is not served here. Named by decompiled SDK internals only.
package com.amazon.device.ads;

public class DTBAdMRAIDBannerController extends DTBAdMRAIDController {
    public DTBAdBannerListener bannerListener;

    public DTBAdMRAIDBannerController(DTBAdView adView, DTBAdBannerListener bannerListener) {
        super(adView);
        this.bannerListener = bannerListener;
    }
}
