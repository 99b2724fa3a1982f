package com.ixvonix.lib

import com.norsalix.art.common.domain.entities.BannerInfo
import com.norsalix.art.common.domain.entities.BannerInfoList
import io.reactivex.functions.Action

/**
 * Sets the banners the library shows (in the background), by sort order: the given ones, or,
 * for the quick first pass made before the server answers (isRemote with no banners yet), those
 * kept in the banner database. With none at all the built-in default banner shows.
 */
class BannerLoadTask(
    private val bannerList: List<BannerInfo>,
    private val isRemote: Boolean,
    private val resource: LibraryBannerListResource
) : Action {

    override fun run() {
        val banners = if (isRemote && bannerList.isEmpty()) BannerInfoRepository().loadBanners() else bannerList
        resource.bannerList = BannerInfoList(
            banners.sortedBy { it.sortOrder }.ifEmpty { listOf(LibraryBannerListResource.createDefaultBanner()) }
        )
    }
}
