/*
 * Serves user-generated task lists to the UI, choosing the popular list or the regular list by
 * page number. Both come lazily from shared PaintingTaskManager resources, and the refresh and
 * collect methods hand their work to the manager.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.Resource
import com.norsalix.art.database.entity.TaskInfo
import com.norsalix.art.model.PaintingTaskBrief

class UgcListViewModel(appContext: Application, val page: Int) : AndroidViewModel(appContext) {

    private val ugcListDelegate = lazy {
        PaintingTaskManager.ugcListResource.liveData
    }
    private val ugcList by ugcListDelegate

    private val ugcPopularListDelegate = lazy {
        PaintingTaskManager.ugcPopularListResource.liveData
    }
    private val ugcPopularList by ugcPopularListDelegate

    /**
     * force is passed straight to the manager, which refreshes both UGC lists.
     */
    fun refreshUgcList(force: Boolean) {
        PaintingTaskManager.refreshUgcLists(force)
    }

    /**
     * Makes the same manager call as collectAndRefresh.
     */
    fun refreshCollectList() {
        PaintingTaskManager.refreshResources()
    }

    fun getTaskInfo(id: String): LiveData<TaskInfo> = ExecuteStateRepository.taskInfo(id)


    /**
     * The last argument is true, marking the collected task as UGC.
     */
    fun saveTaskInfo(taskId: String, taskKey: String, index: Int = 0) {
        PaintingTaskManager.collectTask(taskId, taskKey, index, false, true)
    }

    fun collectAndRefresh() {
        PaintingTaskManager.refreshResources()
    }

    /**
     * page 1 selects the popular list; any other value, for example 0 or 2, selects the regular
     * UGC list. Since page is a val, every read returns the same source.
     */
    val ugcItemList: LiveData<Resource<PagedList<PaintingTaskBrief>>>
        get() = if (page == 1) ugcPopularList else ugcList
}
