// Stand-in for Smaato's SMAInterstitialNetworkEvent (com.smaato.sdk.interstitial.csm), a mediated interstitial
// network: the Smaato SDK is not served here.
package com.smaato.sdk.interstitial.csm;

public interface SMAInterstitialNetworkEvent {
}
