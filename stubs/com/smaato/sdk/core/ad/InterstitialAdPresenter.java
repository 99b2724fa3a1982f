// Stand-in for Smaato's InterstitialAdPresenter (com.smaato.sdk.core.ad): the Smaato SDK is not served here.
package com.smaato.sdk.core.ad;

public interface InterstitialAdPresenter extends AdPresenter {
    interface Listener extends AdPresenter.Listener {
        void onOpen(InterstitialAdPresenter adPresenter);

        void onClose(InterstitialAdPresenter adPresenter);
    }
}
