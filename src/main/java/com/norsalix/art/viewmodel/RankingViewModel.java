/*
 * Exposes two ranking streams: the ranking list from RankingRepository's service and the ranking
 * task list from PaintingTaskManager's ranking resource. Each is held in a LazyValue whose
 * producer is a matching delegate, and both reach callers as read-only LiveData. refreshIfNeeded
 * triggers a refresh on the ranking service, while updateRankingTaskKey loads ranking resources
 * for a given key.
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
import com.ixvonix.lib.RankingRepository;
import com.ixvonix.lib.RankingService;
import com.ixvonix.lib.Resource;
import com.norsalix.art.model.RankingList;
import com.norsalix.art.model.RankingTaskList;

public final class RankingViewModel extends AndroidViewModel {

    public RankingViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
    }

    private final LazyValue rankingList$delegate = IoUtils.lazy(RankingListDelegate.INSTANCE);
    private final LazyValue rankingTaskList$delegate = IoUtils.lazy(RankingTaskListDelegate.INSTANCE);

    private MutableLiveData<Resource<RankingList>> getRankingList() {
        return (MutableLiveData)rankingList$delegate.getValue();
    }

    private MutableLiveData<Resource<RankingTaskList>> getRankingTaskList() {
        return (MutableLiveData)rankingTaskList$delegate.getValue();
    }

    public final LiveData<Resource<RankingList>> getRankingListLiveData() {
        return getRankingList();
    }

    public final LiveData<Resource<RankingTaskList>> getRankingTaskListLiveData() {
        return getRankingTaskList();
    }

    public final void refreshIfNeeded() {
        // Passes true to the service's refresh call every time it runs.
        RankingRepository repository = RankingRepository.INSTANCE;
        ((RankingService) RankingRepository.service$delegate.getValue()).refresh(true);
    }

    public final void updateRankingTaskKey(String key) {
        Intrinsics.e(key, "key");
        Intrinsics.e(key, "key");
        // Always passes false as the second argument, so only the key varies between calls.
        PaintingTaskManager.rankingResource.loadRankingResources(key, false);
    }
}
