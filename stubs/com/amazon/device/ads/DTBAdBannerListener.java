// Stand-in for Amazon Publisher Services' DTBAdBannerListener (com.amazon.device.ads): the APS SDK is not
// served here.
package com.amazon.device.ads;

import android.view.View;

public interface DTBAdBannerListener {
    void onAdClicked(View view);
}
