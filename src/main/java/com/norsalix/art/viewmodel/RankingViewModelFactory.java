/*
 * Builds a new RankingViewModel for the application stored at construction on each create call.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class RankingViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;

    public RankingViewModelFactory(Application appContext) {
        Intrinsics.e(appContext, "appContext");
        this.appContext = appContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        // The cast is unchecked, so T must be RankingViewModel or a supertype.
        return (T) new RankingViewModel(appContext);
    }
}
