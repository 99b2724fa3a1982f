// Stand-in for Smaato's InterstitialCsmAdPresenter (com.smaato.sdk.interstitial.csm): the Smaato SDK is not served
// here.
package com.smaato.sdk.interstitial.csm;

import com.smaato.sdk.core.csm.CsmAdPresenter;

public interface InterstitialCsmAdPresenter extends CsmAdPresenter {
}
