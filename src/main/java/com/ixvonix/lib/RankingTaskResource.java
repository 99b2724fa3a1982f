/*
 * Loads ranking task lists per ranking key, caches each fetched list and publishes LOADING,
 * SUCCESS and ERROR states through resultLiveData. loadRankingResources chooses between a cached
 * list and a network request. Both paths hand the list to loadResources, which runs
 * RankingTaskListCallable on the IO scheduler and delivers the result to an observer on the main
 * thread. selectedRankingKey is shared state: the observer and the failure callback compare their
 * captured key with it, so only the selected key updates the LiveData, and hasTask searches only
 * that key's cached list.
 */
package com.ixvonix.lib;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.RankingTaskList;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.safedk.android.internal.partials.BoltsNetworkBridge;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RankingTaskResource {
    public static final String TAG = "p72";

    @NonNull
    public String selectedRankingKey = "";

    @NonNull
    public final Map<String, RankingTaskList> rankingCache = new LinkedHashMap<>();

    @NonNull
    public final MutableLiveData<Resource<RankingTaskList>> resultLiveData = new MutableLiveData<>();

    /**
     * An empty id, a selected key with no cached list, or a list without resources all give false.
     */
    public final boolean hasTask(@NonNull String id) {
        if (id.isEmpty()) {
            return false;
        }

        RankingTaskList rankingTaskList = rankingCache.get(selectedRankingKey);
        if (rankingTaskList == null) {
            return false;
        }

        final Collection<PaintingTaskBrief> resources = rankingTaskList.getResources();
        if (resources == null) {
            return false;
        }

        for (PaintingTaskBrief resource : resources) {
            if (Intrinsics.a(resource.getId(), id)) {
                return true;
            }
        }

        return false;
    }

    public final void loadResources(final RankingTaskList rankingTaskList, final SingleObserver<RankingTaskList> observer) {
        RxObservable<RankingTaskList> rxObservable = new RxObservable<>(new RankingTaskListCallable(rankingTaskList));
        // The work runs on IoScheduler.IO and the observer is called on the main thread, where
        // setting the LiveData value is allowed.
        rxObservable.subscribeOn(IoScheduler.IO).observeOn(MainThreadScheduler.mainThread()).subscribe(observer);
    }

    // Default-argument helper: bit 1 of the mask selects an empty key, bit 2 forces a refresh.
    public static void loadRankingResourcesDefault(RankingTaskResource resource, String rankingItemKey, boolean refresh, int mask) {
        // For example, mask 3 loads the empty key with refresh true, while mask 0 passes both
        // arguments through unchanged.
        resource.loadRankingResources((mask & 1) != 0 ? "" : rankingItemKey, (mask & 2) != 0 ? true : refresh);
    }

    @UiThread
    public final void loadRankingResources(@NonNull final String rankingItemKey, boolean refresh) {
        final Resource<RankingTaskList> resultData = resultLiveData.getValue();
        // A blank key never counts as a change. For example, loadRankingResources("  ", false)
        // while "a" is selected reloads "a".
        final boolean keyChanged = !kotlin.text.StringsKt.isBlank(rankingItemKey) && !Intrinsics.a(rankingItemKey, selectedRankingKey);
        // Repeat calls for the same key are dropped while a load is pending. A different non-blank
        // key starts another load, and only callbacks for the currently selected key set the value.
        if (resultData != null && resultData.isLoading() && !keyChanged) {
            return;
        }

        if (keyChanged) {
            selectedRankingKey = rankingItemKey;
        }

        // After the assignment above, this always equals selectedRankingKey. It is captured here
        // so the response is shown only while this key is selected and cached under it, even if
        // the selection changes later.
        final String updateKey = keyChanged ? rankingItemKey : selectedRankingKey;

        // onSubscribe ignores the Disposable, so a pending load cannot be cancelled from here.
        final SingleObserver<RankingTaskList> observer = new SingleObserver<RankingTaskList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull final RankingTaskList rankingTaskList) {
                if (!Intrinsics.a(updateKey, selectedRankingKey)) {
                    return;
                }
                resultLiveData.setValue(new Resource<>(ResourceStatus2.SUCCESS, rankingTaskList, null));
            }

            @Override
            public void onError(Throwable e) {
                if (!Intrinsics.a(updateKey, selectedRankingKey)) {
                    return;
                }
                resultLiveData.setValue(new Resource<>(ResourceStatus2.ERROR, null, e.getMessage()));
            }
        };

        final RankingTaskList rankingTaskList = rankingCache.get(updateKey);
        final Collection<PaintingTaskBrief> cachedResources = rankingTaskList == null ? null : rankingTaskList.getResources();

        // The cache is used only when refresh is false and the stored list has at least one
        // resource, and that path sets no LOADING state. Otherwise LOADING is published and the
        // list is requested for updateKey.
        if (!refresh && rankingTaskList != null && cachedResources != null && !cachedResources.isEmpty()) {
            loadResources(rankingTaskList, observer);
        } else {
            resultLiveData.setValue(new Resource<>(ResourceStatus2.LOADING, null, null));

            Call<ResultData<RankingTaskList>> apiCall = RequestManager.instance.getCommonApi().getRankingResourceList(updateKey);
            BoltsNetworkBridge.retrofitCall_enqueue(apiCall, new Callback<ResultData<RankingTaskList>>() {
                @Override
                public void onResponse(Call<ResultData<RankingTaskList>> call, Response<ResultData<RankingTaskList>> response) {
                    // A null Response is treated the same as a missing body.
                    final ResultData<RankingTaskList> data = response == null ? null : response.body();
                    // A missing body or list is reported as an ERROR with the message "list is empty".
                    if (data == null || data.data == null) {
                        resultLiveData.setValue(new Resource<>(ResourceStatus2.ERROR, null, "list is empty"));
                        return;
                    }

                    RankingTaskList rankingTaskList = data.data;
                    Log.d(TAG, rankingTaskList.toString());

                    // Caching under updateKey lets a later non-refresh call for the same key skip
                    // the request.
                    loadResources(rankingTaskList, observer);
                    rankingCache.put(updateKey, rankingTaskList);
                }

                @Override
                public void onFailure(Call<ResultData<RankingTaskList>> call, Throwable e) {
                    // failures are reported as an ERROR while this key is still selected
                    if (Intrinsics.a(updateKey, selectedRankingKey)) {
                        resultLiveData.setValue(new Resource<>(ResourceStatus2.ERROR, null, e.getMessage()));
                    }
                }
            });
        }
    }
}
