/*
 * Read-only view model over two sync streams: the last sync info and the sync progress, both owned
 * by resources reached through ResourceNotifier. Each stream is resolved from its Source through
 * its own lazy holder, and the public getters hand them out as LiveData so callers cannot set
 * values.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LastSyncInfo;
import com.ixvonix.lib.LazyValue;

public final class LastSyncViewModel extends AndroidViewModel {
    private final Application appContext;
    /**
     * Holder for the LiveData from LastSyncInfoSource.
     */
    private final LazyValue lastSyncInfo$delegate = IoUtils.lazy(LastSyncInfoSource.instance);
    /**
     * Holder for the progress LiveData from SyncProgressSource; it is independent of the holder
     * above.
     */
    private final LazyValue syncProgress$delegate = IoUtils.lazy(SyncProgressSource.instance);

    public LastSyncViewModel(Application appContext) {
        super(appContext);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    private final MutableLiveData<LastSyncInfo> getLastSyncInfo() {
        return (MutableLiveData) this.lastSyncInfo$delegate.getValue();
    }

    private final MutableLiveData<Integer> getSyncProgress() {
        return (MutableLiveData) this.syncProgress$delegate.getValue();
    }

    /**
     * Widens the MutableLiveData to LiveData so observers get read access only.
     */
    public final LiveData<LastSyncInfo> getLastSyncInfoLiveData() {
        return getLastSyncInfo();
    }

    public final LiveData<Integer> getSyncProgressLiveData() {
        return getSyncProgress();
    }
}
