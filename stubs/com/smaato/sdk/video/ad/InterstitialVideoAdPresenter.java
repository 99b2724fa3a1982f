// Stand-in for Smaato's InterstitialVideoAdPresenter (com.smaato.sdk.video.ad): the Smaato SDK is not served here.
package com.smaato.sdk.video.ad;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;

public interface InterstitialVideoAdPresenter extends InterstitialAdPresenter {
}
