/*
 * Producer that returns the LiveData of GifManager's shared GifResource. The first time no
 * resource exists, it creates one and starts a forced load.
 */
package com.norsalix.art.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.GifManager;
import com.ixvonix.lib.GifResource;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.Resource;
import com.norsalix.art.model.GifInfoList;

public final class GifListProvider extends ArityLambda implements Producer {

    public static final GifListProvider INSTANCE = new GifListProvider();

    @Override
    public Object invoke() {
        GifResource gifResource = GifManager.gifResource;
        MutableLiveData<Resource<GifInfoList>> liveData;
        // An existing resource is reused as it is, without a refresh.
        if (gifResource != null) {
            liveData = gifResource.liveData;
        } else {
            // Create the shared resource on first use and load it.
            GifResource created = new GifResource();
            // Stored before loading, so later calls and ColoringGifViewModel.refreshIfNeeded find
            // this same instance.
            GifManager.gifResource = created;
            created.refresh(true);
            liveData = created.liveData;
        }
        return liveData;
    }

    public GifListProvider() {
        super(0);
    }
}
