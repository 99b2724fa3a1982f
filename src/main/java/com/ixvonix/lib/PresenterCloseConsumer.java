/*
 * Consumer that tells each InterstitialAdPresenter listener it receives that the held video
 * presenter has closed, by calling onClose with that presenter. A value that is not a listener
 * fails the cast, and a null presenter fails before onClose runs.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.ad.InterstitialVideoAdPresenter;

import java.util.Objects;

public final class PresenterCloseConsumer implements Consumer {

    public final InterstitialVideoAdPresenter presenter;

    @Override
    public final void accept(Object value) {
        final InterstitialVideoAdPresenter presenter = this.presenter;
        InterstitialAdPresenter.Listener listener = (InterstitialAdPresenter.Listener) value;
        Objects.requireNonNull(presenter);
        listener.onClose(presenter);
    }

    public PresenterCloseConsumer(InterstitialVideoAdPresenter presenter) {
        this.presenter = presenter;
    }
}
