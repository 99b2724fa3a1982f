/*
 * Runs task searches through one search resource shared via PaintingTaskManager, so every observer
 * of searchResult sees the same state. search marks the resource LOADING and enqueues a network
 * call; SearchCallback receives the response along with the resource and the keywords. clean
 * overwrites the shared value with an ERROR state carrying an empty result.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.SearchCallback
import com.norsalix.art.database.entity.TaskInfo
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.SearchQuery
import com.norsalix.art.model.SearchResult
import com.norsalix.art.request.RequestManager

class SearchViewModel(private val appContext: Application) : AndroidViewModel(appContext) {

    private val searchResultDelegate = lazy {
        PaintingTaskManager.searchResource.liveData
    }
    private val searchResultLive by searchResultDelegate

    val searchResult: LiveData<Resource<SearchResult>>
        get() = searchResultLive

    /**
     * Returns false and sends nothing when the current value reports isLoaded. Returns true once
     * the request is enqueued; a null value counts as not loaded.
     */
    fun search(keywords: String, myWork: List<String>): Boolean {
        val searchResource2 = PaintingTaskManager.searchResource

        val value = searchResource2.liveData.value

        if (value?.isLoaded == true) {
            return false
        }

        // LOADING is set before enqueueing, so observers update at once; this assignment must run
        // on the main thread.
        searchResource2.liveData.value = Resource(ResourceStatus.LOADING, null, null)

        val commonApi = RequestManager.instance.getCommonApi()

        val call = commonApi.search(SearchQuery(myWork, keywords))
        val callback = SearchCallback(searchResource2, keywords)

        call.enqueue(callback)
        return true
    }

    /**
     * Recorded with an empty taskKey by default; the last argument is false here, while
     * UgcListViewModel passes true.
     */
    fun saveTaskInfo(taskId: String, taskKey: String = "", index: Int = 0) {
        PaintingTaskManager.collectTask(taskId, taskKey, index, false, false)
    }

    fun getPaintingTaskData(id: String): MutableLiveData<Resource<PaintingTask>> {
        return PaintingTaskManager.getPaintingTask(appContext, id)
    }

    fun getTaskInfo(id: String): LiveData<TaskInfo> = ExecuteStateRepository.taskInfo(id)

    /**
     * Because the resource is shared, this replaces the search result for every ViewModel
     * observing it.
     */
    fun clean() {
        val searchResource = PaintingTaskManager.searchResource
        searchResource.liveData.value = Resource(ResourceStatus.ERROR, SearchResult(""), "Data cleared")
    }

    fun collectAndRefresh() {
        PaintingTaskManager.refreshResources()
    }
}
