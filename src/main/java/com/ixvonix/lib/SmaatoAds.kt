package com.ixvonix.lib

import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerView

/**
 * The Smaato banners the detail banner has asked for, one per ad space id, so that an older one is
 * destroyed when a new one replaces it and all go when the banner is torn down.
 */
object SmaatoAds {
    enum class BannerSize(val size: BannerAdSize) {
        XX_LARGE_320x50(BannerAdSize.XX_LARGE_320x50)
    }

    @JvmField
    val bannerViews = HashMap<String, BannerView?>()
}
