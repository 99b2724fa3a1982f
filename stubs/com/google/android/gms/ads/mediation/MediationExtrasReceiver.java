// Stand-in for Google Mobile Ads' MediationExtrasReceiver (com.google.android.gms.ads.mediation), the mark of
// a mediation adapter that takes network extras: the SDK is not served here.
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
