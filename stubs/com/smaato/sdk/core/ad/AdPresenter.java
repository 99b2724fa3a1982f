// Stand-in for Smaato's AdPresenter (com.smaato.sdk.core.ad), what shows a loaded ad, and the listener it
// reports to: the Smaato SDK is not served here.
package com.smaato.sdk.core.ad;

public interface AdPresenter {
    interface Listener {
        void onAdClicked(AdPresenter adPresenter);

        void onAdError(AdPresenter adPresenter);

        void onAdImpressed(AdPresenter adPresenter);
    }
}
