package com.ixvonix.lib

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.paging.UgcDataSourceFactory

/**
 * The works of the community, paged from the server (20 a page): page 1 the most liked ones, any
 * other value the newest ones. Loading starts on construction.
 */
class UgcListResource(val page: Int) {

    val liveData = MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>()

    val dataSourceFactory = UgcDataSourceFactory(page)

    var pagedList: LiveData<PagedList<PaintingTaskBrief>>? = null

    init {
        refresh(forceRefresh = true)
    }

    /**
     * The pages shown so far are requested again (the list on screen stays while they load), so a
     * like, report or delete shows; forceRefresh is the user's own pull, and PaintingTaskPager's
     * refresh likewise reloads either way. Calls made while a load runs are ignored.
     */
    @UiThread
    fun refresh(forceRefresh: Boolean = false) {
        val current = liveData.value
        if (current != null && current.isLoading()) return
        val paged = pagedList
        if (paged == null) {
            liveData.value = Resource(ResourceStatus2.LOADING, null, null)
            val built = LivePagedListBuilder(dataSourceFactory, PAGE_CONFIG)
                .setInitialLoadKey(1)
                .build()
            pagedList = built
            built.observeForever { list ->
                liveData.value = Resource(ResourceStatus2.SUCCESS, list, null)
            }
            return
        }
        val list = paged.value
        liveData.value = Resource(ResourceStatus2.LOADING, list, null)
        list?.dataSource?.invalidate()
    }

    companion object {
        @JvmField
        val PAGE_CONFIG: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(20)
            .setInitialLoadSizeHint(20)
            .setEnablePlaceholders(false)
            .build()
    }
}
