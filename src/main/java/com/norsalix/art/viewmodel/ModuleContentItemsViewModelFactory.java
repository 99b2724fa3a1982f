/*
 * Creates ModuleContentItemsViewModel instances for one application, module key and module type,
 * all fixed when the factory is built.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class ModuleContentItemsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;
    private final String moduleKey;
    private final int moduleType;

    public ModuleContentItemsViewModelFactory(Application appContext, String moduleKey, int moduleType) {
        Intrinsics.e(appContext, "appContext");
        Intrinsics.e(moduleKey, "moduleKey");
        this.appContext = appContext;
        this.moduleKey = moduleKey;
        this.moduleType = moduleType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        // The returned type is always ModuleContentItemsViewModel whatever modelClass names, so
        // the caller must request that class or a supertype for the unchecked cast to hold.
        return (T) new ModuleContentItemsViewModel(appContext, moduleKey, moduleType);
    }
}
