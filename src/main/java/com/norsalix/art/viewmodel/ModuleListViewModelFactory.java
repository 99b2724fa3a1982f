/*
 * Builds a new ModuleListViewModel for the stored application on each create call.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class ModuleListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;

    public ModuleListViewModelFactory(Application appContext) {
        Intrinsics.e(appContext, "appContext");
        this.appContext = appContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        // The cast is unchecked, so T must be ModuleListViewModel or a supertype.
        return (T) new ModuleListViewModel(appContext);
    }
}
