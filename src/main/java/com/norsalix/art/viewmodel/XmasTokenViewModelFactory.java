/*
 * Lets ViewModelProvider build an XmasTokenViewModel, which needs the Application its constructor
 * takes; create checks modelClass only for null and returns that model for any class asked.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

/**
 * Builds an XmasTokenViewModel with the stored Application.
 */
public final class XmasTokenViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application appContext;

    public XmasTokenViewModelFactory(Application appContext) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Models built here share one static token LiveData, so each sees the same balance.
        return (T) new XmasTokenViewModel(this.appContext);
    }
}
