package com.ixvonix.lib

/**
 * The list banner settings for one group of users, parsed from remote config: the position of the
 * first banner and the number of items between banners. The third value is not read by the code;
 * its name is a plain choice.
 */
data class BannerUserConfig(
    val bannerCount: Int,
    val refreshInterval: Int,
    val maxCount: Int
)
