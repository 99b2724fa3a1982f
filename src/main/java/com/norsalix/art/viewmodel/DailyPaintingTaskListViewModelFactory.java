/*
 * Factory that stores an Application, a taskListKey and a dailyTag and passes all three to each
 * DailyPaintingTaskListViewModel it creates. Every instance from one factory is therefore bound to
 * the same task list and tag, and the requested class is not checked.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.Intrinsics;

public final class DailyPaintingTaskListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;

    private final String taskListKey;

    private final int dailyTag;

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        return (T) new DailyPaintingTaskListViewModel(this.appContext, this.taskListKey, this.dailyTag);
    }

    public DailyPaintingTaskListViewModelFactory(Application appContext, String taskListKey, int dailyTag) {
        super();
        Intrinsics.e(appContext, "appContext");
        Intrinsics.e(taskListKey, "taskListKey");

        this.appContext = appContext;
        this.taskListKey = taskListKey;
        this.dailyTag = dailyTag;
    }
}
