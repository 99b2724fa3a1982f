// Stand-in for Smaato's BannerError (com.smaato.sdk.banner.widget), why a banner failed: the Smaato SDK is not
// served here. The stand-in banner never fails.
package com.smaato.sdk.banner.widget;

public enum BannerError {
    NO_AD_AVAILABLE
}
