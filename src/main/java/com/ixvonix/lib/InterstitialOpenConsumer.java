/*
 * Consumer that tells each InterstitialAdPresenter listener passed to accept that the held ad
 * controller has opened.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class InterstitialOpenConsumer implements Consumer {
    public final AdRefreshController ad;

    @Override
    public final void accept(Object obj) {
        AdRefreshController adRefreshController = this.ad;
        InterstitialAdPresenter.Listener listener = (InterstitialAdPresenter.Listener) obj;
        // Throws NullPointerException before onOpen is reached, so a listener is never handed a
        // null ad.
        Objects.requireNonNull(adRefreshController);
        listener.onOpen(adRefreshController);
    }

    public InterstitialOpenConsumer(AdRefreshController adRefreshController) {
        this.ad = adRefreshController;
    }
}
