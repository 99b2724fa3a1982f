/*
 * Constructs an EventListViewModel for the stored Application on each request; the model class is
 * only null-checked, so callers must ask for EventListViewModel.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class EventListViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application appContext;

    public EventListViewModelFactory(Application appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override // androidx.lifecycle.ViewModelProvider.NewInstanceFactory, androidx.lifecycle.ViewModelProvider.Factory
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // The constructor only uses the Application for the AndroidViewModel superclass.
        return (T) new EventListViewModel(this.appContext);
    }
}
