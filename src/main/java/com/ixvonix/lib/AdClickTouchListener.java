/*
 * Passes every touch on the view it is attached to to the ad view's click detection, and returns
 * that result as whether the touch was consumed.
 */
package com.ixvonix.lib;

import android.view.MotionEvent;
import android.view.View;

import com.amazon.device.ads.DTBAdView;

public final class AdClickTouchListener implements View.OnTouchListener {
    public final DTBAdView adView;

    public AdClickTouchListener(DTBAdView adView) {
        this.adView = adView;
    }

    @Override public final boolean onTouch(View view, MotionEvent motionEvent) {
        return adView.detectAdClick(motionEvent);
    }
}
