// Stand-in for Smaato's InterstitialCsmAdImpl$a (com.smaato.sdk.interstitial.csm), the mediated interstitial's
// network callback, under the name the decompiled pieces use: the Smaato SDK is not served here. this$0 is its ad.
package com.smaato.sdk.interstitial.csm;

public final class InterstitialCsmAdImpl$a {
    public InterstitialCsmAdImpl this$0;
}
