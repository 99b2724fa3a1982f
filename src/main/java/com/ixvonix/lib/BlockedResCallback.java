package com.ixvonix.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.norsalix.art.model.BlockedResList;
import com.norsalix.art.request.ResultData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the blocked-resource request made at start. The ids are stored in
 * misc_prefs/prefBlockedResSet (an empty set when the server lists none) and replace
 * BlockedResources.blockedIds; the progress and files of each blocked task on the device are
 * dropped in the background. A failed request keeps the ids stored before.
 */
public final class BlockedResCallback implements Callback<ResultData<BlockedResList>> {

    public final Application app;

    public BlockedResCallback(Application app) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<ResultData<BlockedResList>> call, Response<ResultData<BlockedResList>> response) {
        ResultData<BlockedResList> body = response == null ? null : response.body();
        if (body == null) {
            return;
        }
        BlockedResList data = body.data;
        List<String> ids = data == null ? null : data.getIds();
        final Set<String> blocked = ids == null ? new HashSet<>() : new HashSet<>(ids);
        SharedPreferences preferences = PrefsExtensions.wrap(
                app.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
        preferences.edit().putStringSet("prefBlockedResSet", blocked).apply();
        synchronized (BlockedResources.blockedIds) {
            BlockedResources.blockedIds.clear();
            BlockedResources.blockedIds.addAll(blocked);
        }
        if (blocked.isEmpty()) {
            return;
        }
        new BannerObservable(emitter -> {
            for (String id : blocked) {
                ExecuteStateRepository.INSTANCE.resetTask(id);
            }
            emitter.onComplete();
        }).subscribeOn(IoScheduler.IO).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    public void onFailure(Call<ResultData<BlockedResList>> call, Throwable t) {
    }
}
