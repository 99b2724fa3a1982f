/*
 * Provides one task's brief and TaskInfo as LiveData for the given id, and forwards saving,
 * refreshing and task lookup to PaintingTaskManager and ExecuteStateRepository.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.PaintingTaskManager
import com.norsalix.art.database.entity.TaskInfo
import com.norsalix.art.model.PaintingTaskBrief

class PaintingTaskBriefViewModel(
    private val appContext: Application,
    val id: String
) : ViewModel() {

    /**
     * Looked up once and held as a fixed value that may be null.
     */
    private val _paintingTaskBriefData by lazy {
        val briefData = PaintingTaskManager.findPaintingTaskBrief(id)
        MutableLiveData<PaintingTaskBrief?>().apply { value = briefData }
    }
    /**
     * Assigning it here forces the lazy lookup while the ViewModel is constructed.
     */
    val paintingTaskBriefData: LiveData<PaintingTaskBrief?> = _paintingTaskBriefData

    val getTaskInfo: LiveData<TaskInfo> by lazy { ExecuteStateRepository.getTaskInfo(id) }

    fun saveTaskInfo(taskId: String, taskKey: String = "", taskType: Int = 0, rateComplete: Boolean = false) {
        PaintingTaskManager.collectTask(
            taskId,
            taskKey,
            taskType,
            false,
            rateComplete
        )
    }

    fun collectAndRefresh() {
        PaintingTaskManager.refreshResources()
    }

    fun getPaintingTaskData(id: String) =
        PaintingTaskManager.getPaintingTask(appContext, id)

    /**
     * Unlike the cached getTaskInfo property, this asks the repository anew on each call and for
     * any id.
     */
    fun getTaskInfo(id: String): LiveData<TaskInfo> {
        return ExecuteStateRepository.getTaskInfo(id)
    }
}
