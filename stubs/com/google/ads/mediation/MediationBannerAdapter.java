// Stand-in for the Google Mobile Ads mediation interface MediationBannerAdapter (com.google.ads.mediation):
// the SDK is not served here. Only named as a parameter type.
package com.google.ads.mediation;

public interface MediationBannerAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS> {
}
