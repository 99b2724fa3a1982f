package com.ixvonix.lib

import com.norsalix.art.common.domain.entities.BannerInfo

/**
 * A banner page built from the server's banner list: remove-ads, url, library, module,
 * subscription and app banners use it as it is; category banners use ThemeBannerItem.
 */
open class BannerItem(bannerInfo: BannerInfo) : BannerInfoBundle(bannerInfo)
