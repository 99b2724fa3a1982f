/*
 * Builds the banner LiveData: a fixed one-banner list when preloading, otherwise the LiveData of
 * one LibraryBannerListResource shared through BannerHolder.instance.
 */
package com.norsalix.art.viewmodel

import androidx.lifecycle.MutableLiveData
import com.ixvonix.lib.BannerHolder
import com.ixvonix.lib.LibraryBannerListResource
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus
import com.norsalix.art.common.domain.entities.BannerInfoList

class LibraryBannerListInitializer(private val preload: Boolean) :
    () -> MutableLiveData<Resource<BannerInfoList>> {
    override fun invoke(): MutableLiveData<Resource<BannerInfoList>> {
        // The preload path makes a fresh LiveData on each call and leaves BannerHolder.instance
        // unchanged.
        if (preload) {
            return MutableLiveData(Resource(
                ResourceStatus.SUCCESS,
                BannerInfoList(listOf(LibraryBannerListResource.createDefaultBanner())),
                ""
            ))
        }
        val bannerListResource = BannerHolder.instance
        if (bannerListResource != null) {
            return bannerListResource.bannerLiveData
        }
        val libraryBannerListResource = LibraryBannerListResource()
        // Stored before returning so later non-preload calls reuse this resource instead of
        // creating another.
        BannerHolder.instance = libraryBannerListResource
        return libraryBannerListResource.bannerLiveData
    }
}
