/*
 * Creates PaintingTaskBriefViewModel instances for one application and one task id, both captured
 * by the constructor.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class PaintingTaskBriefViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;
    private final String id;

    public PaintingTaskBriefViewModelFactory(Application appContext, String id) {
        Intrinsics.e(appContext, "appContext");
        Intrinsics.e(id, "id");
        this.appContext = appContext;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        // Every call builds a fresh view model from the stored id, whatever modelClass names, so
        // the unchecked cast holds only if the caller asked for this type.
        return (T) new PaintingTaskBriefViewModel(appContext, id);
    }
}
