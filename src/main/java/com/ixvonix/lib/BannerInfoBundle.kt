package com.ixvonix.lib

import com.norsalix.art.common.domain.entities.BannerInfo

/**
 * One page of the library banner carousel: the banner as the server describes it. The adapter
 * picks the page's layout and click action from bannerInfo.type.
 */
open class BannerInfoBundle(@JvmField val bannerInfo: BannerInfo)
