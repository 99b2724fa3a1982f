// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (com.google.android.gms.ads.rewarded): the SDK is
// not served here. The loaded ad arrives as an Object (a RewardedAd), the form in which the code overrides
// onAdLoaded.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<Object> {
}
