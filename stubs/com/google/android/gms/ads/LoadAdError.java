// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads): the SDK is not served here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
