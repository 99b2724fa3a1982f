/*
 * Serves one page of locally stored painting tasks, chosen by pageNum, as a Resource-wrapped brief
 * list. Both lists come from LocalTaskSource producers through lazy holders, and only the holder
 * for the selected page is resolved when getPaintingTaskBriefs runs. collectAndRefreshList asks
 * PaintingTaskManager to refresh its resources, which takes no page argument.
 */
package com.norsalix.art.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Resource;
import com.norsalix.art.model.PaintingTaskBriefList;

public final class LocalTaskListViewModel extends ViewModel {
    private final int pageNum;
    private final LazyValue localInProgressTaskBriefList$delegate;
    private final LazyValue localDoneTaskBriefList$delegate;

    public LocalTaskListViewModel(int pageNum) {
        this.pageNum = pageNum;
        // secondaryTaskSource (kind 1) returns the local task list and primaryTaskSource (kind 0)
        // returns the done list.
        this.localInProgressTaskBriefList$delegate = IoUtils.lazy(LocalTaskSource.secondaryTaskSource);
        this.localDoneTaskBriefList$delegate = IoUtils.lazy(LocalTaskSource.primaryTaskSource);
    }

    private final MutableLiveData<Resource<PaintingTaskBriefList>> getLocalDoneTaskBriefList() {
        return (MutableLiveData) this.localDoneTaskBriefList$delegate.getValue();
    }

    private final MutableLiveData<Resource<PaintingTaskBriefList>> getLocalInProgressTaskBriefList() {
        return (MutableLiveData) this.localInProgressTaskBriefList$delegate.getValue();
    }

    public final void collectAndRefreshList() {
        PaintingTaskManager.Companion paintingTaskManager = PaintingTaskManager.Companion;
        // One call covers both pages, since no page is passed.
        paintingTaskManager.refreshResources();
    }

    public final LiveData<Resource<PaintingTaskBriefList>> getPaintingTaskBriefs() {
        int i = this.pageNum;
        // Worked mapping: pageNum 0 gives the in-progress list, 1 the done list, and any other
        // value such as 2 or -1 falls back to the in-progress list.
        if (i != 0) {
            return i != 1 ? getLocalInProgressTaskBriefList() : getLocalDoneTaskBriefList();
        }
        return getLocalInProgressTaskBriefList();
    }
}
