package com.ixvonix.lib;

import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl;

/**
 * Reports a click to the event listener of owner's enclosing interstitial ad.
 */
public final class AdClickRunnable implements Runnable {
    public final InterstitialCsmAdImpl.a owner;

    public AdClickRunnable(InterstitialCsmAdImpl.a owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        owner.this$0.eventListener.onAdClicked(owner.this$0);
    }
}
