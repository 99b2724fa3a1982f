// Stand-in for Google Mobile Ads' CustomEvent (com.google.android.gms.ads.mediation.customevent), the mark of
// a custom event adapter: the SDK is not served here.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public interface CustomEvent extends MediationExtrasReceiver {
}
