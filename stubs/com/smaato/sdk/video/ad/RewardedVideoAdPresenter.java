// Stand-in for Smaato's RewardedVideoAdPresenter (com.smaato.sdk.video.ad): the Smaato SDK is not served here.
package com.smaato.sdk.video.ad;

import com.smaato.sdk.core.ad.RewardedAdPresenter;

public interface RewardedVideoAdPresenter extends RewardedAdPresenter {
}
