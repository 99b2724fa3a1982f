/*
 * Reports a failed interstitial load to a listener: the presenter is fixed at construction, and
 * each listener passed to accept is told that this presenter failed to load.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.csm.CsmAdPresenter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdPresenterImpl;

import java.util.Objects;

public final class AdFailedLoadConsumer implements Consumer {
    public final InterstitialCsmAdPresenterImpl presenter;

    public AdFailedLoadConsumer(InterstitialCsmAdPresenterImpl interstitialCsmAdPresenterImpl) {
        this.presenter = interstitialCsmAdPresenterImpl;
    }

    @Override
    public final void accept(Object obj) {
        InterstitialCsmAdPresenterImpl this$0 = this.presenter;
        // The argument must be a CsmAdPresenter.Listener or the cast throws ClassCastException,
        // and a null presenter throws NullPointerException before the listener is called.
        CsmAdPresenter.Listener listener = (CsmAdPresenter.Listener) obj;
        Objects.requireNonNull(this$0);
        listener.onAdFailedToLoad(this$0);
    }
}
