/*
 * Runnable that, when run, reports INTERNAL_ERROR to the event listener of the outer ad of the
 * held InterstitialCsmAdImpl$a, passing that same ad as the source.
 */
package com.ixvonix.lib;

import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl$a;

public final class InternalErrorNotifier implements Runnable {
    public final InterstitialCsmAdImpl$a holder;

    public InternalErrorNotifier(InterstitialCsmAdImpl$a listener) {
        this.holder = listener;
    }

    @Override
    public final void run() {
        InterstitialCsmAdImpl$a listener = this.holder;
        listener.this$0.eventListener.onAdError(listener.this$0, InterstitialError.INTERNAL_ERROR);
    }
}
