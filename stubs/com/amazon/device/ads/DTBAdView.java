// Stand-in for Amazon Publisher Services' DTBAdView (com.amazon.device.ads), the web view of an Amazon ad: the
// APS SDK is not served here. Named by decompiled SDK internals only.
package com.amazon.device.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

public class DTBAdView extends WebView {
    private float downX;
    private float downY;

    public DTBAdView(Context context) {
        super(context);
    }

    /** True when the touch ends as a tap: lifted within the touch slop of where it went down. */
    public boolean detectAdClick(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop;
            default:
                return false;
        }
    }
}
