package com.ixvonix.lib;

import android.view.View;

import com.amazon.device.ads.DTBAdMRAIDBannerController;

/**
 * When run, forwards a click on the held view to the controller's banner listener.
 */
public final class AdClickRunnable implements Runnable {
    public final DTBAdMRAIDBannerController controller;
    public final View view;

    public AdClickRunnable(DTBAdMRAIDBannerController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public final void run() {
        controller.bannerListener.onAdClicked(view);
    }
}
