/*
 * Runs a stored JavaScript string in the ad controller's web view, passing a
 * DTBAdMRAIDController$1 built from the controller and script as the result callback.
 */
package com.ixvonix.lib;

import com.amazon.device.ads.DTBAdMRAIDController;
import com.amazon.device.ads.DTBAdMRAIDController$1;

public final class EvaluateJsTask implements Runnable {
    public final DTBAdMRAIDController adController;
    public final String javascript;


    public EvaluateJsTask(DTBAdMRAIDController adController, String javascript) {
        this.adController = adController;
        this.javascript = javascript;
    }


    @Override
    public final void run() {
        // Without an ad view the script is skipped silently.
        if (this.adController.getAdView() != null) {
            this.adController.getAdView().evaluateJavascript(this.javascript,
                    new DTBAdMRAIDController$1(this.adController, this.javascript));
        }
    }
}
