package com.ixvonix.lib;

import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.RecTaskBriefList;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Tasks to paint next after the task recommendKey, without the finished ones and with the banner
 * slots of the recommend list's ad config (firstAdPosition, then one every adInterval). Loading
 * starts on construction.
 */
public final class RecTaskListResource {

    public final String recommendKey;

    public final MutableLiveData<Resource<RecTaskBriefList>> liveData = new MutableLiveData<>();

    /**
     * Read once from remote config; without it no banner slot is added.
     */
    public final ListBannerConfig bannerConfig;

    public final int firstAdPosition;

    public final int adInterval;

    public RecTaskListResource(String recommendKey) {
        Intrinsics.checkNotNullParameter(recommendKey, "recommendKey");
        this.recommendKey = recommendKey;
        ListBannerConfig config = FirebaseRemoteConfigManager.Companion.getInstance().getRecommendListAdBanner();
        this.bannerConfig = config;
        this.firstAdPosition = config == null ? 0 : config.getBannerCount();
        this.adInterval = config == null ? 0 : config.getRefreshInterval();
        refresh(true);
    }

    /**
     * Without force a loaded list is kept; a failed or missing load is done again. Calls made
     * while a load runs are ignored, and the list on screen stays while it loads.
     */
    @UiThread
    public final void refresh(boolean force) {
        final Resource<RecTaskBriefList> current = liveData.getValue();
        if (current != null && current.isLoading()) {
            return;
        }
        if (!force && current != null && current.isSuccess()) {
            return;
        }
        final RecTaskBriefList last = current == null ? null : current.data;
        liveData.setValue(new Resource<>(ResourceStatus2.LOADING, last, null));
        new RxObservable<RecTaskBriefList>(new RecommendTaskFetcher(this))
                .subscribeOn(IoScheduler.IO)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<RecTaskBriefList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(RecTaskBriefList list) {
                        liveData.setValue(new Resource<>(ResourceStatus2.SUCCESS, list, null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        liveData.setValue(new Resource<>(ResourceStatus2.ERROR, last, e.getMessage()));
                    }
                });
    }
}
