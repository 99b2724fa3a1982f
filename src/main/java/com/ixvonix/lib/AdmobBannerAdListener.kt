package com.ixvonix.lib

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** Passes an AdMob banner's load result to the loader's listener; the loaded view is the ad. */
class AdmobBannerAdListener(
    private val adManager: AdManager,
    private val listener: AdManager.AdListener?,
    private val adView: AdView
) : AdListener() {
    override fun onAdLoaded() {
        listener?.onAdLoaded(adView)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The view was made for this load alone, and nothing keeps it after a failure.
        adView.destroy()
        listener?.onAdFailed(loadAdError.message)
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
    }
}
