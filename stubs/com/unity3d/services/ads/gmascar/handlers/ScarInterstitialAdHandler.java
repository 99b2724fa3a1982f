// Stand-in for Unity Ads' ScarInterstitialAdHandler (com.unity3d.services.ads.gmascar.handlers), the handler
// of interstitial events in Unity's Google-ads adapter: the Unity Ads SDK is not served here. Named by
// decompiled adapter internals only, as a parameter type.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarInterstitialAdHandler {
}
