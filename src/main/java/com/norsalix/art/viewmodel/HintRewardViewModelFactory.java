/*
 * Builds a HintRewardViewModel around the stored Application for any requested class; only a null
 * check is applied, so callers must request HintRewardViewModel.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class HintRewardViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application appContext;

    public HintRewardViewModelFactory(Application appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override // androidx.lifecycle.ViewModelProvider.NewInstanceFactory, androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Each call creates a new instance, and its constructor resolves the count and flag
        // LiveData.
        return (T) new HintRewardViewModel(this.appContext);
    }
}
