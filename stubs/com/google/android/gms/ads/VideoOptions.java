// Stand-in for Google Mobile Ads' VideoOptions (com.google.android.gms.ads): the SDK is not served here.
// It is built for a native ad request, which the stand-in AdLoader does not read, so it keeps nothing.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
