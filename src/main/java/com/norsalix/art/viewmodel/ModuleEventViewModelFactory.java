/*
 * Creates ModuleEventViewModel instances for one application and module key, both captured by the
 * constructor and reused on every create call.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class ModuleEventViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;
    private final String moduleKey;

    public ModuleEventViewModelFactory(Application appContext, String moduleKey) {
        Intrinsics.e(appContext, "appContext");
        Intrinsics.e(moduleKey, "moduleKey");
        this.appContext = appContext;
        this.moduleKey = moduleKey;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        // Each call builds a fresh view model, and modelClass does not choose the type returned.
        return (T) new ModuleEventViewModel(appContext, moduleKey);
    }
}
