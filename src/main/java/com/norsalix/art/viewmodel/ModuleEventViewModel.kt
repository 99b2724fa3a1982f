/*
 * Serves one module's event as LiveData and records claimed rewards in the local database. The
 * event comes from a ModuleEventResource cached per key in
 * PaintingTaskManager.moduleEventResources, so view models with the same key share it.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import androidx.annotation.WorkerThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.ModuleEventResource
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.Resource
import com.norsalix.art.model.ModuleEvent

class ModuleEventViewModel(
    private val appContext: Application,
    private val moduleKey: String,
) :
    AndroidViewModel(appContext) {

    private val moduleEvent: MutableLiveData<Resource<ModuleEvent>> by lazy {
        val moduleEventResource = PaintingTaskManager.moduleEventResources[moduleKey]
        // The lambda runs when the lookup gives null, creating and caching a new resource for the
        // key.
        moduleEventResource?.event ?: {
            val eventModule = ModuleEventResource(moduleKey)
            PaintingTaskManager.moduleEventResources[moduleKey] = eventModule
            eventModule.event
        }.invoke()
    }

    fun saveTaskInfo(taskId: String, taskKey: String = moduleKey, taskType: Int = 0) {
        PaintingTaskManager.collectTask(taskId, taskKey, taskType, true, false)
    }

    fun getModuleEvent(): LiveData<Resource<ModuleEvent>> = moduleEvent

    fun getPaintingTaskData(id: String) =
        PaintingTaskManager.getPaintingTask(appContext, id)

    fun refreshModuleEvent() {
        PaintingTaskManager.moduleEventResources[moduleKey]?.refresh(autoLoad = true)
    }

    /**
     * 在收集到奖励之后，对应的模块数据需要同时做本地保存
     * 仅仅更新数据库
     * */
    @WorkerThread
    fun collectReward() {
        // Claimed indexes plus the positions of finished groups in the current event; the set
        // drops duplicates, e.g. claimed {0} and finished groups 0 and 2 give {0, 2}.
        val newestFinished = ExecuteStateRepository.getClaimedRewardIndexes(moduleKey).toMutableSet()
        moduleEvent.value?.data?.groupList?.forEachIndexed { index, groupData ->
            if (groupData.isFinished) newestFinished.add(index)
        }
        val module = com.norsalix.art.database.PaintingDataBase.getInstance().moduleEventInfoDao().getModuleEvent(moduleKey)
            ?.apply {
                // Saved in joinToString's default form, e.g. "0, 2", keeping insertion order.
                finished = newestFinished.joinToString()
            }
        // No write happens when no row exists for the key.
        module?.let { com.norsalix.art.database.PaintingDataBase.getInstance().moduleEventInfoDao().updateModuleEvent(it) }
    }
}
