/*
 * Builds a LocalTaskListViewModel for one page number, which is captured when the factory is built
 * and handed to every view model it creates.
 */
package com.norsalix.art.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class LocalTaskListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final int pageNum;

    public LocalTaskListViewModelFactory(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        // The result is always a LocalTaskListViewModel whatever modelClass names.
        return (T) new LocalTaskListViewModel(pageNum);
    }
}
