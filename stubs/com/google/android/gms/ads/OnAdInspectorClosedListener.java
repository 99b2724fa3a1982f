// Stand-in for Google Mobile Ads' OnAdInspectorClosedListener (com.google.android.gms.ads): the SDK is not
// served here. The error is null when the inspector closed without one.
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
