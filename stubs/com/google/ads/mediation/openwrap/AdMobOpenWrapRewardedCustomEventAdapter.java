// Stand-in for PubMatic's OpenWrap rewarded adapter for Google Mobile Ads
// (com.google.ads.mediation.openwrap): not served here. The app names it only to key the extras of an ad
// request; the stand-in ad SDK mediates nothing.
package com.google.ads.mediation.openwrap;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class AdMobOpenWrapRewardedCustomEventAdapter implements MediationExtrasReceiver {
}
