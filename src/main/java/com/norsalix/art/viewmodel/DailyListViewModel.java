/*
 * View model for the daily list that exposes the paged daily items as LiveData from
 * DailyListProvider. It forwards refresh and collect actions to PaintingTaskManager and keeps no
 * state of its own beyond the lazy list.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.DailyListResource;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.DailyItem;

public final class DailyListViewModel extends AndroidViewModel {

    private final LazyValue dailyList$delegate = IoUtils.lazy(DailyListProvider.INSTANCE);

    private LiveData<Resource<PagedList<DailyItem>>> getDailyList() {
        return (LiveData<Resource<PagedList<DailyItem>>>) dailyList$delegate.getValue();
    }

    public final LiveData<Resource<PagedList<DailyItem>>> getDailyItemList() {
        return getDailyList();
    }

    public final void refreshDailyList(boolean force) {
        // Passes force as the second flag, with false and 1 for the other arguments.
        DailyListResource.refresh$default(PaintingTaskManager.Companion.getDailyListResource(), false, force, 1);
    }

    public final void refreshCollectList() {
        // Refreshes the manager's resources as a whole, not only the daily list.
        PaintingTaskManager.Companion.refreshResources();
    }

    public final void saveTaskInfo(String taskId, String taskListKey, int dailyTag) {
        Intrinsics.e(taskId, "taskId");
        Intrinsics.e(taskListKey, "taskListKey");
        // Both trailing flags of collectTask are always false here.
        PaintingTaskManager.Companion.collectTask(taskId, taskListKey, dailyTag, false, false);
    }

    public DailyListViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
    }
}
