/*
 * Creates UgcListViewModel instances for one application and page index, and exposes that page
 * through getPage.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class UgcListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;
    private final int page;

    public UgcListViewModelFactory(Application appContext, int page) {
        Intrinsics.e(appContext, "appContext");
        this.appContext = appContext;
        this.page = page;
    }

    public final int getPage() {
        return page;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        // Each call builds a new view model with the stored page, whatever modelClass names.
        return (T) new UgcListViewModel(appContext, page);
    }
}
