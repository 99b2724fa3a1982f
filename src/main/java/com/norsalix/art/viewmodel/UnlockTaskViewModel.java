/*
 * Reads and writes unlock records through PaintingDataBase's unlock task DAO. Reads go through a
 * LazyValue filled by UnlockTaskListDelegate, while both unlock overloads write straight to the
 * DAO without touching that LiveData, so the view model keeps no list of its own.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixvonix.lib.ExecuteStateRepository;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.norsalix.art.database.entity.UnlockTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists unlocked tasks from the unlock DAO and records new ones. The list comes from the DAO's
 * live list on first read.
 */
public final class UnlockTaskViewModel extends AndroidViewModel {

    public UnlockTaskViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
    }

    private final LazyValue unlockTaskList$delegate = IoUtils.lazy(UnlockTaskListDelegate.INSTANCE);

    private LiveData<List<UnlockTaskInfo>> getUnlockTaskList() {
        return (LiveData)this.unlockTaskList$delegate.getValue();
    }

    public final LiveData<List<UnlockTaskInfo>> getUnlockTaskInfoList() {
        return getUnlockTaskList();
    }

    /**
     * Marked for worker threads because it calls the DAO insert directly, so it must not be called
     * on the main thread.
     */
    @WorkerThread
    public final void unlock(String id, String unlockBy) {
        Intrinsics.e(id, "id");
        Intrinsics.e(unlockBy, "unlockBy");
        ExecuteStateRepository repository = ExecuteStateRepository.INSTANCE;
        com.norsalix.art.database.PaintingDataBase.Companion.getInstance().unlockTaskInfoDao().insert(new UnlockTaskInfo(id, unlockBy));
    }

    public final void unlock(List<String> ids, String unlockBy) {
        Intrinsics.e(ids, "ids");
        Intrinsics.e(unlockBy, "unlockBy");
        ExecuteStateRepository repository = ExecuteStateRepository.INSTANCE;
        // Builds one UnlockTaskInfo per id in input order, all with the same unlockBy: for ids a
        // and b with unlockBy x, two records reach insertAll. An empty list still calls insertAll,
        // with no records.
        ArrayList<UnlockTaskInfo> list = new ArrayList<>();
        for (String taskId : ids) {
            list.add(new UnlockTaskInfo(taskId, unlockBy));
        }
        // All records go to the DAO in a single insertAll call rather than one insert per id.
        com.norsalix.art.database.PaintingDataBase.Companion.getInstance().unlockTaskInfoDao().insertAll(list);
    }
}
