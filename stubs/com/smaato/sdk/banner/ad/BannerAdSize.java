// Stand-in for Smaato's BannerAdSize (com.smaato.sdk.banner.ad): the Smaato SDK is not served here.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50
}
