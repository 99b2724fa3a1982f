// Stand-in for Smaato's InterstitialError (com.smaato.sdk.interstitial): the Smaato SDK is not served here.
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    INTERNAL_ERROR
}
