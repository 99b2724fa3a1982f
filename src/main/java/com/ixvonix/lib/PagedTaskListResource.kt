package com.ixvonix.lib

import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.paging.PaintingTaskDataSourceFactory

/**
 * One category's pictures, paged from the server through PaintingTaskPageKeyedDataSource. Loading
 * starts on construction; stateLiveData carries the paged list with its load state.
 */
class PagedTaskListResource(
    val taskListKey: String,
    filterCompleteTasks: Boolean,
    filterGiftItem: Boolean,
    isLibrary: Boolean
) {

    val stateLiveData = MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>()

    val dataSourceFactory = PaintingTaskDataSourceFactory(taskListKey, filterCompleteTasks, filterGiftItem, isLibrary)

    var pagedList: LiveData<PagedList<PaintingTaskBrief>>? = null

    init {
        refresh(true)
    }

    /**
     * Without forceRefresh a loaded list is kept; with it the pages shown so far are requested
     * again. Calls made while a load runs are ignored.
     */
    @UiThread
    fun refresh(forceRefresh: Boolean) {
        val current = stateLiveData.value
        if (current != null && current.isLoading()) return
        if (!forceRefresh && current != null && current.isSuccess()) return
        val paged = pagedList
        if (paged == null) {
            stateLiveData.value = Resource(ResourceStatus2.LOADING, null, null)
            val built = LivePagedListBuilder(dataSourceFactory, UgcListResource.PAGE_CONFIG)
                .setInitialLoadKey(1)
                .build()
            pagedList = built
            built.observeForever { list ->
                stateLiveData.value = Resource(ResourceStatus2.SUCCESS, list, null)
            }
            return
        }
        val list = paged.value
        stateLiveData.value = Resource(ResourceStatus2.LOADING, list, null)
        list?.dataSource?.invalidate()
    }
}
