/*
 * Passes the wrapped video presenter to the onAdError method of the listener it receives.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;

import java.util.Objects;

public final class ErrorListenerConsumer implements Consumer {
    public final InterstitialVideoAdPresenter presenter;

    /**
     * obj must be an InterstitialAdPresenter.Listener, or the cast throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        InterstitialVideoAdPresenter presenter = this.presenter;
        // If no presenter was supplied, this throws NullPointerException before the listener is
        // touched.
        Objects.requireNonNull(presenter);
        ((InterstitialAdPresenter.Listener) obj).onAdError((InterstitialAdPresenter) presenter);
    }

    public ErrorListenerConsumer(InterstitialVideoAdPresenter interstitialVideoAdPresenter) {
        this.presenter = interstitialVideoAdPresenter;
    }
}
