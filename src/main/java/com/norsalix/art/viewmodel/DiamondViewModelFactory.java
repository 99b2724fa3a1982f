/*
 * Builds a DiamondViewModel bound to the Application passed in, whatever class is requested; the
 * model class is only null-checked, so callers must ask for DiamondViewModel.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class DiamondViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application appContext;

    public DiamondViewModelFactory(Application appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override // androidx.lifecycle.ViewModelProvider.NewInstanceFactory, androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // A new instance per call; the ViewModelProvider using this factory decides whether it is
        // kept and reused.
        return (T) new DiamondViewModel(this.appContext);
    }
}
