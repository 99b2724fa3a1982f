// Stand-in for Smaato's RewardedAdPresenter (com.smaato.sdk.core.ad): the Smaato SDK is not served here.
package com.smaato.sdk.core.ad;

public interface RewardedAdPresenter extends AdPresenter {
    interface Listener extends AdPresenter.Listener {
    }
}
