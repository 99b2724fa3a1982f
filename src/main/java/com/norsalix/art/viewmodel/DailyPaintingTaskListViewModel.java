/*
 * View model bound to one task list, named by taskListKey, and one dailyTag. It exposes that
 * list's task briefs as LiveData obtained lazily from PaintingTaskManager, forces a refresh of the
 * matching resource on request, and records collected tasks under the same key and tag. The key
 * ties together what is shown, what is refreshed and what is written.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.TaskBriefListResource;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.PaintingTaskBriefList;

import java.util.Objects;

public final class DailyPaintingTaskListViewModel extends AndroidViewModel {

    private final Application appContext;

    /**
     * Used to look up the brief list and its resource, and to file collected tasks.
     */
    private final String taskListKey;

    /**
     * Passed unchanged to every collectTask call.
     */
    private final int dailyTag;

    /**
     * Assigned in the constructor, after taskListKey, because its provider reads this instance's
     * key.
     */
    private final LazyValue dailyPaintingTaskBriefList$delegate;

    private MutableLiveData<Resource<PaintingTaskBriefList>> getDailyPaintingTaskBriefList() {
        return (MutableLiveData<Resource<PaintingTaskBriefList>>) dailyPaintingTaskBriefList$delegate.getValue();
    }

    public final LiveData<Resource<PaintingTaskBriefList>> getPaintingTaskBriefs() {
        return getDailyPaintingTaskBriefList();
    }

    public final void refreshPaintingTaskBriefs() {
        PaintingTaskManager.Companion companion = PaintingTaskManager.Companion;
        String taskListKey = this.taskListKey;
        Objects.requireNonNull(companion);
        Intrinsics.e(taskListKey, "taskListKey");
        // When no resource is registered for the key, nothing is refreshed. Otherwise
        // refresh(true) forces a reload.
        TaskBriefListResource resource = PaintingTaskManager.taskBriefListResources.get(taskListKey);
        if (resource != null) {
            resource.refresh(true);
        }
    }

    public final void refreshCollectList() {
        PaintingTaskManager.Companion.refreshResources();
    }

    public final void saveTaskInfo(String taskId) {
        Intrinsics.e(taskId, "taskId");
        PaintingTaskManager.Companion.collectTask(taskId, this.taskListKey, this.dailyTag, false, false);
    }

    public DailyPaintingTaskListViewModel(Application appContext, String taskListKey, int dailyTag) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
        Intrinsics.e(taskListKey, "taskListKey");

        this.appContext = appContext;
        this.taskListKey = taskListKey;
        this.dailyTag = dailyTag;

        final class TaskBriefListProvider extends ArityLambda implements Producer {

            @Override
            public Object invoke() {
                // Runs once, on the first getPaintingTaskBriefs call, and reads the enclosing view
                // model's key.
                return PaintingTaskManager.Companion.getTaskBriefListLiveData(DailyPaintingTaskListViewModel.this.taskListKey);
            }

            public TaskBriefListProvider() {
                super(0);
            }
        }
        this.dailyPaintingTaskBriefList$delegate = IoUtils.lazy(new TaskBriefListProvider());
    }
}
