package com.ixvonix.lib

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Ends the load of an Ad Manager banner for one unit: a loaded view moves to the manager's loaded
 * views with its state LOADED, a failure clears the unit so that it can be asked for again; the
 * loader's listener hears either.
 */
class AdxBannerAdListener(
    private val adManager: AdManager,
    private val listener: AdManager.AdListener?,
    private val adId: String,
    private val adView: AdManagerAdView
) : AdListener() {
    override fun onAdLoaded() {
        synchronized(AdManager.lock) {
            adManager.loadingAdxViews.remove(adId)
            adManager.loadedAdxViews[adId] = adView
            adManager.adLoadStates[adId] = AdManager.LoadState.LOADED
        }
        listener?.onAdLoaded(adView)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // The view was made for this load alone, and nothing keeps it after a failure.
        adView.destroy()
        synchronized(AdManager.lock) {
            adManager.loadingAdxViews.remove(adId)
            adManager.adLoadStates.remove(adId)
        }
        listener?.onAdFailed(loadAdError.message)
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
    }
}
