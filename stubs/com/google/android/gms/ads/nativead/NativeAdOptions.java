// Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.nativead): the SDK is not served
// here. It is handed to the stand-in AdLoader, which draws no ad and does not read it, so it keeps nothing.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
