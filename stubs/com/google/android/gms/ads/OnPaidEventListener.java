// Stand-in for Google Mobile Ads' OnPaidEventListener (com.google.android.gms.ads): the SDK is not served
// here. The stand-ins earn nothing, so they never call it.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
