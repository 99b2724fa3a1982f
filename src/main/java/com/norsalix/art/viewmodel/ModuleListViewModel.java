/*
 * Exposes the module list held by PaintingTaskManager and passes module, task and collection
 * actions on to it. The module list is reached through a LazyValue whose producer is
 * ModuleListDelegate, so nothing is fetched until getModuleItemList is called. refreshModuleList
 * asks that same module list resource to load its modules again, and the other methods call
 * PaintingTaskManager directly with the stored application where needed.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Resource;
import com.norsalix.art.model.ModuleList;
import com.norsalix.art.model.PaintingTask;

public final class ModuleListViewModel extends AndroidViewModel {

    private final Application appContext;

    public ModuleListViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
        this.appContext = appContext;
    }

    private final LazyValue moduleList$delegate = IoUtils.lazy(ModuleListDelegate.INSTANCE);

    private LiveData<Resource<ModuleList>> getModuleList() {
        return (LiveData)moduleList$delegate.getValue();
    }

    public final Application getAppContext() {
        return appContext;
    }

    public final LiveData<Resource<ModuleList>> getModuleItemList() {
        return getModuleList();
    }

    public final void refreshModuleList(boolean refresh) {
        // The flag goes straight to loadModules, and this class keeps no loading state of its own.
        PaintingTaskManager.Companion.getModuleListResource().loadModules(refresh);
    }

    /**
     * id must be non-null. The task is looked up with no group id.
     */
    public final MutableLiveData<Resource<PaintingTask>> getPaintingTaskData(String id) {
        Intrinsics.e(id, "id");
        return PaintingTaskManager.Companion.getPaintingTask(appContext, id, null);
    }

    public final void saveTaskInfo(String taskId, String taskListKey, int type) {
        Intrinsics.e(taskId, "taskId");
        Intrinsics.e(taskListKey, "taskListKey");
        // The collect call always passes true and false as its last two flags, so only taskId,
        // taskListKey and type vary between calls.
        PaintingTaskManager.Companion.collectTask(taskId, taskListKey, type, true, false);
    }

    public final void refreshCollectList() {
        // Calls refreshResources with no arguments, so it is not tied to any id or list key held
        // by this view model.
        PaintingTaskManager.Companion.refreshResources();
    }
}
