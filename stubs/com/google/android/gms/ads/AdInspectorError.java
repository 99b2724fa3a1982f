// Stand-in for Google Mobile Ads' AdInspectorError (com.google.android.gms.ads): the SDK is not served here.
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
