/*
 * Exposes the user number from UserNumRepository's service as read-only LiveData of Integer,
 * reached through a LazyValue whose producer is UserNumLiveDataDelegate.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;

public final class UserNumViewModel extends AndroidViewModel {

    public UserNumViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
    }

    /**
     * The producer is the shared singleton, so every UserNumViewModel uses the same delegate.
     */
    private final LazyValue userNumLiveData$delegate = IoUtils.lazy(UserNumLiveDataDelegate.INSTANCE);

    private LiveData<Integer> getUserNumLiveData() {
        return (LiveData)userNumLiveData$delegate.getValue();
    }

    public final LiveData<Integer> getUserNum() {
        return getUserNumLiveData();
    }
}
