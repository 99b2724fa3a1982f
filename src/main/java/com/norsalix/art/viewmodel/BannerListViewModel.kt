/*
 * Exposes the banner list to the UI as LiveData, built lazily by LibraryBannerListInitializer with
 * the constructor's preload flag, and lets callers ask the shared BannerHolder instance to
 * refresh.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvonix.lib.BannerHolder
import com.ixvonix.lib.Resource
import com.norsalix.art.common.domain.entities.BannerInfoList

class BannerListViewModel(appContext: Application, preload: Boolean = false) :
    AndroidViewModel(appContext) {
    private val libraryBannerList: MutableLiveData<Resource<BannerInfoList>> by lazy { LibraryBannerListInitializer(preload).invoke() }
    fun getPaintingTaskBriefs(preload: Boolean = false): LiveData<Resource<BannerInfoList>> = libraryBannerList
    fun refreshIfNeeded() {
        // Does nothing while BannerHolder.instance is null.
        BannerHolder.instance?.refreshBannerList(false)
    }
}
