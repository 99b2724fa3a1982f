// Stand-in for Smaato's BannerAdPresenter (com.smaato.sdk.core.ad): the Smaato SDK is not served here.
package com.smaato.sdk.core.ad;

public interface BannerAdPresenter extends AdPresenter {
    interface Listener extends AdPresenter.Listener {
    }
}
