/*
 * Tells each InterstitialAdPresenter.Listener it receives that the captured video presenter has
 * opened.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;

import java.util.Objects;

public final class OpenListenerConsumer implements Consumer {
    public final InterstitialVideoAdPresenter presenter;

    public OpenListenerConsumer(InterstitialVideoAdPresenter interstitialVideoAdPresenter) {
        this.presenter = interstitialVideoAdPresenter;
    }

    public final void accept(Object obj) {
        // Throws before the listener is called if no presenter was captured.
        Objects.requireNonNull(this.presenter);
        ((InterstitialAdPresenter.Listener) obj).onOpen(this.presenter);
    }
}
