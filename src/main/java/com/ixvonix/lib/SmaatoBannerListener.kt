/*
 * Forwards a Smaato banner's load, failure, impression and click events for one ad space to an
 * optional listener, logging loads and failures only while AdEnabledFlags.showAdId is set; with no
 * listener only that logging happens.
 */
package com.ixvonix.lib

import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView

/** Passes a Smaato banner's load result for one ad space to the loader's listener. */
class SmaatoBannerListener(private val adSpaceId: String, private val listener: AdManager.AdListener?) :
    BannerView.EventListener {
    override fun onAdLoaded(bannerView: BannerView) {
        if (AdEnabledFlags.showAdId) AdLogger.i("sm banner $adSpaceId")
        listener?.onAdLoaded(bannerView)
    }

    override fun onAdFailedToLoad(bannerView: BannerView, bannerError: BannerError) {
        if (AdEnabledFlags.showAdId) AdLogger.e("sm banner $adSpaceId")
        // The failure message carries the ad space id and the Smaato error, so the loader can tell
        // which slot failed.
        listener?.onAdFailed("sm $adSpaceId, err:$bannerError")
    }

    override fun onAdImpression(bannerView: BannerView) {
        listener?.onAdImpression()
    }

    override fun onAdClicked(bannerView: BannerView) {
        listener?.onAdClicked()
    }

    /**
     * Expiry is not forwarded, so the listener hears nothing when a loaded banner goes stale.
     */
    override fun onAdTTLExpired(bannerView: BannerView) {
    }
}
