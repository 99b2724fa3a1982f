// Stand-in for Amazon Publisher Services' DTBAdMRAIDController$1 (com.amazon.device.ads), the callback that
// receives the result of a script run in the ad view: the APS SDK is not served here. Named by decompiled SDK
// internals only; the stand-in has nothing to do with the result.
package com.amazon.device.ads;

import android.webkit.ValueCallback;

public class DTBAdMRAIDController$1 implements ValueCallback<String> {
    private final DTBAdMRAIDController controller;
    private final String script;

    public DTBAdMRAIDController$1(DTBAdMRAIDController controller, String script) {
        this.controller = controller;
        this.script = script;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
