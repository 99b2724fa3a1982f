// Stand-in for Smaato's InterstitialCsmAdImpl (com.smaato.sdk.interstitial.csm), a mediated interstitial ad, and
// the listener it reports to: the Smaato SDK is not served here.
package com.smaato.sdk.interstitial.csm;

import com.smaato.sdk.interstitial.InterstitialError;

public class InterstitialCsmAdImpl {
    public EventListener eventListener;

    public interface EventListener {
        void onAdClicked(InterstitialCsmAdImpl ad);

        void onAdError(InterstitialCsmAdImpl ad, InterstitialError error);
    }
}
