/*
 * View model that exposes the shared GIF list as LiveData and lets callers ask for an unforced
 * reload. The list comes lazily from GifListProvider, which creates and loads GifManager's
 * resource on first use.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.GifManager;
import com.ixvonix.lib.GifResource;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.Resource;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.GifInfoList;

public final class ColoringGifViewModel extends AndroidViewModel {

    private final LazyValue gifList$delegate = IoUtils.lazy(GifListProvider.INSTANCE);

    private MutableLiveData<Resource<GifInfoList>> getGifList() {
        return (MutableLiveData<Resource<GifInfoList>>) gifList$delegate.getValue();
    }

    public final LiveData<Resource<GifInfoList>> getGiftList() {
        return getGifList();
    }

    /**
     * Does nothing while GifManager holds no resource, as before the first getGiftList call.
     * Otherwise it refreshes with false, unlike the forced first load.
     */
    public final void refreshIfNeeded() {
        GifResource gifResource = GifManager.gifResource;
        if (gifResource != null) {
            gifResource.refresh(false);
        }
    }

    public ColoringGifViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
    }
}
