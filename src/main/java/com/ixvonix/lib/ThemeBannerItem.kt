package com.ixvonix.lib

import com.norsalix.art.common.domain.entities.BannerInfo

/**
 * A category banner page: it cycles through the category's pictures (see CategoryInfoBundle) and
 * remembers the theme item it belongs to, which the library screen sets from the banner.
 */
class ThemeBannerItem(bannerInfo: BannerInfo, previewKey: Boolean) : CategoryInfoBundle(bannerInfo, previewKey) {
    var themeType: String = ""
}
