// Stand-in for Amazon Publisher Services' DTBAdRequest (com.amazon.device.ads), a bid request: the APS SDK is
// not served here. No network: the bid completes at once, on the main thread, with a response.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private List<DTBAdSize> sizes;

    public DTBAdRequest() {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public void loadAd(DTBAdCallback callback) {
        MAIN.post(() -> callback.onSuccess(new DTBAdResponse()));
    }
}
