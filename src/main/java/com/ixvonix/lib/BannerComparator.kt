package com.ixvonix.lib

/**
 * Orders banner pages by the server's sort order, lowest first. The built-in default banner has
 * the highest order, so it comes last.
 */
class BannerComparator : Comparator<BannerInfoBundle> {
    override fun compare(o1: BannerInfoBundle, o2: BannerInfoBundle): Int =
        o1.bannerInfo.sortOrder.compareTo(o2.bannerInfo.sortOrder)
}
