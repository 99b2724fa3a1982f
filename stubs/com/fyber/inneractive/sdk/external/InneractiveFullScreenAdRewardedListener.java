// Stand-in for Fyber Marketplace's InneractiveFullScreenAdRewardedListener
// (com.fyber.inneractive.sdk.external): the Fyber SDK is not served here.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
