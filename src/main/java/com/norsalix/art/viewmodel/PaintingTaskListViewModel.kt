/*
 * Exposes painting task lists to the UI: one paged list keyed by taskListKey, plus the local
 * collected and UGC-upload lists, all read from shared state in PaintingTaskManager. Each source
 * LiveData is obtained lazily, on the first read of its public property, so building the ViewModel
 * fetches nothing. The methods hand paging, refresh and collect actions to the manager, and the UI
 * watches the results through the same LiveData. Recommendation lists are kept per task id in the
 * manager's recTaskListResources map and created on first request.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.RecTaskListResource
import com.ixvonix.lib.Resource
import com.norsalix.art.database.entity.TaskInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.RecTaskBriefList

class PaintingTaskListViewModel(private val appContext: Application, private val taskListKey: String, private val from: String = "gallery", loadCache: Boolean) : AndroidViewModel(appContext) {

    /**
     * The paged list is requested from the manager only on the first read of paintingTaskBriefs;
     * the last argument is true only when from is "gallery".
     */
    private val paintingTaskBriefListDelegate = lazy {
        PaintingTaskManager.getPagedTaskListLiveData(taskListKey, true, loadCache, from == "gallery")
    }
    private val paintingTaskBriefList by paintingTaskBriefListDelegate

    private val localCollectionTaskBriefListDelegate = lazy {
        PaintingTaskManager.localCollectTaskListResource.liveData
    }
    private val localCollectionTaskBriefList by localCollectionTaskBriefListDelegate

    private val localUgcUploadTaskBriefListDelegate = lazy {
        PaintingTaskManager.localUgcUploadTaskListResource.liveData
    }
    private val localUgcUploadTaskBriefList by localUgcUploadTaskBriefListDelegate

    val collectedTaskBriefs: LiveData<Resource<PaintingTaskBriefList>>
        get() = localCollectionTaskBriefList

    val ugcUploadTaskBriefs: LiveData<Resource<PaintingTaskBriefList>>
        get() = localUgcUploadTaskBriefList

    val paintingTaskBriefs: LiveData<Resource<PagedList<PaintingTaskBrief>>>
        get() = paintingTaskBriefList

    /**
     * Does nothing if no paged list is registered under taskListKey. The next page is requested
     * from the factory first, then the live data source is invalidated, so the rebuilt PagedList
     * includes it.
     */
    fun fetchNextPage() {
        PaintingTaskManager.pagedTaskLists[taskListKey]?.let {
            it.dataSourceFactory.fetchNextPage()
            // invalidate the current data source so the paged list reloads
            it.pagedList?.value?.dataSource?.invalidate()
        }
    }

    fun refreshPaintingTaskBriefs() {
        // Only the gallery source can refresh; any other from value makes this a no-op.
        if (from == "gallery") {
            PaintingTaskManager.refreshPagedTaskList(taskListKey)
        }
    }

    fun collectAndRefresh() {
        PaintingTaskManager.refreshResources()
    }

    /**
     * By default the task is recorded against this list's key at index 0; the fourth argument is
     * always false here.
     */
    fun saveTaskInfo(taskId: String, taskKey: String = taskListKey, index: Int = 0, isUgc: Boolean = false) {
        PaintingTaskManager.collectTask(taskId, taskKey, index, false, isUgc)
    }

    fun getPaintingTaskData(id: String): MutableLiveData<Resource<PaintingTask>> {
        return PaintingTaskManager.getPaintingTask(appContext, id)
    }

    fun getTaskInfo(id: String): LiveData<TaskInfo> = ExecuteStateRepository.taskInfo(id)

    /**
     * Get-or-create: the new resource is stored in the shared map, so a later call for the same
     * taskId, from any ViewModel, returns the same LiveData.
     */
    fun getRecommendTaskBriefs(taskId: String): LiveData<Resource<RecTaskBriefList>> {
        val map = PaintingTaskManager.recTaskListResources
        val resource = map[taskId]
        if (resource != null) {
            return resource.liveData
        } else {
            val res = RecTaskListResource(taskId)
            map[taskId] = res
            return res.liveData
        }
    }
}
