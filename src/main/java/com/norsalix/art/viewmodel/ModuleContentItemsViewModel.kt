/*
 * Gives a screen for one module key its content items and paged theme task list as LiveData, and
 * forwards task saving, refreshing and lookup to PaintingTaskManager. Content loaders are cached
 * per key in PaintingTaskManager.moduleContentResources, so view models with the same key share
 * one loader.
 */
package com.norsalix.art.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.ixvonix.lib.ModuleContentLoader
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.Resource
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.PaintingTaskBrief

class ModuleContentItemsViewModel(
    private val appContext: Application,
    private val moduleKey: String,
    private val moduleType: Int,
) :
    AndroidViewModel(appContext) {

    /**
     * Runs on first read: reuses the cached loader for moduleKey or creates and caches one, so
     * moduleType only matters when no loader exists yet.
     */
    private val moduleContentItems: MutableLiveData<Resource<ModuleContentItems>> by lazy {
        var resource = PaintingTaskManager.moduleContentResources[moduleKey]
        if (resource == null) {
            resource = ModuleContentLoader(moduleKey, moduleType)
            PaintingTaskManager.moduleContentResources[moduleKey] = resource
        }
        resource.resource
    }

    private val moduleThemeContentItems: MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> by lazy {
        PaintingTaskManager.getPagedTaskListLiveData(this.moduleKey, false, false, false)
    }

    fun saveTaskInfo(taskId: String, taskKey: String = moduleKey, taskType: Int = 0) {
        // Passes true then false as the last two flags, while PaintingTaskBriefViewModel passes
        // false and its rateComplete.
        PaintingTaskManager.collectTask(
            taskId,
            taskKey,
            taskType,
            true,
            false,
        )
    }

    fun collectAndRefresh() {
        PaintingTaskManager.refreshResources()
    }

    fun getPaintingTaskData(id: String) = PaintingTaskManager.getPaintingTask(appContext, id)

    fun refreshPaintingTaskBriefs(isTheme: Boolean) {
        if (isTheme) {
            PaintingTaskManager.refreshPagedTaskList(moduleKey)
        } else {
            // A non-theme refresh forces the content loader and refreshes the event resource;
            // either step is skipped when nothing is cached for the key.
            val moduleResource = PaintingTaskManager.moduleContentResources[moduleKey]
            moduleResource?.loadModule(force = true)
            PaintingTaskManager.moduleEventResources[moduleKey]?.refresh(autoLoad = true)
        }
    }
 
    fun getModuleContentItems(): LiveData<Resource<ModuleContentItems>> = moduleContentItems

    fun getModuleThemeContentItems(): LiveData<Resource<PagedList<PaintingTaskBrief>>> = moduleThemeContentItems
}
