/*
 * Forwards an ad click to one of two listeners when run. Which one depends on the constructor
 * used: the owner form reports owner.this$0 to its eventListener, and the controller form reports
 * the view to the controller's bannerListener.
 */
package com.ixvonix.lib;

import android.view.View;

import com.amazon.device.ads.DTBAdMRAIDBannerController;
import com.smaato.sdk.interstitial.csm.InterstitialCsmAdImpl$a;

public final class AdClickRunnable implements Runnable {
    public final DTBAdMRAIDBannerController controller;
    public final View view;
    public final InterstitialCsmAdImpl$a owner;

    public AdClickRunnable(DTBAdMRAIDBannerController controller, View view) {
        this.controller = controller;
        this.view = view;
        this.owner = null;
    }

    public AdClickRunnable(InterstitialCsmAdImpl$a owner) {
        this.controller = null;
        this.view = null;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // owner decides the branch. With the first constructor it is null, so controller and view
        // must be non-null by the time run is called.
        if (owner != null) {
            owner.this$0.eventListener.onAdClicked(owner.this$0);
            return;
        }
        controller.bannerListener.onAdClicked(view);
    }
}
