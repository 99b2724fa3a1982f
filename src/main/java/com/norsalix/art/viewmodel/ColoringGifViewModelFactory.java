/*
 * Factory that builds a ColoringGifViewModel with the Application given at construction. create
 * ignores which class is requested, casts the result to T and returns a new instance on each call.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class ColoringGifViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        return (T) new ColoringGifViewModel(this.appContext);
    }

    public ColoringGifViewModelFactory(Application appContext) {
        super();
        Intrinsics.e(appContext, "appContext");

        this.appContext = appContext;
    }
}
