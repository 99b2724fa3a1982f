/*
 * Creates an EdgeFirstViewModel for the Application given at construction; the requested class is
 * null-checked but not compared, so callers must request EdgeFirstViewModel.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class EdgeFirstViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application appContext;

    public EdgeFirstViewModelFactory(Application appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override // androidx.lifecycle.ViewModelProvider.NewInstanceFactory, androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Returns a fresh view model per call and casts it to the caller's type without a check.
        return (T) new EdgeFirstViewModel(this.appContext);
    }
}
