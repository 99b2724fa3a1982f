// Stand-in for Smaato's InterstitialModuleInterface (com.smaato.sdk.interstitial.framework): the Smaato SDK is
// not served here. Only the field a, which the decompiled pieces read, is kept.
package com.smaato.sdk.interstitial.framework;

public final class InterstitialModuleInterface {
    public static int a;

    private InterstitialModuleInterface() {
    }
}
