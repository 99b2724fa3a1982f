/*
 * Creates PaintingTaskListViewModel instances for a task list key, a source label and a gift
 * filter flag, all fixed at construction. A second constructor fills in defaults chosen by a
 * bitmask and then delegates to the main one, so create always sees fully resolved values.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;

public final class PaintingTaskListViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Application appContext;
    private final String taskListKey;
    private final String from;
    private final boolean filterGiftItem;

    public PaintingTaskListViewModelFactory(Application appContext, String taskListKey, String from, boolean filterGiftItem) {
        Intrinsics.e(appContext, "appContext");
        Intrinsics.e(taskListKey, "taskListKey");
        Intrinsics.e(from, "from");
        this.appContext = appContext;
        this.taskListKey = taskListKey;
        this.from = from;
        this.filterGiftItem = filterGiftItem;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.e(modelClass, "modelClass");
        return (T) new PaintingTaskListViewModel(appContext, taskListKey, from, filterGiftItem);
    }

    // Default-argument constructor: mask bit 4 defaults from, mask bit 8 defaults filterGiftItem
    public PaintingTaskListViewModelFactory(Application appContext, String taskListKey, String from, boolean filterGiftItem, int mask, DefaultConstructorMarker marker) {
        // Example: mask 12 sets both bits, giving from "gallery" and filterGiftItem false, while
        // mask 4 replaces only from and keeps the passed flag. The defaults are chosen before the
        // main constructor runs.
        this(appContext, taskListKey, (mask & 4) != 0 ? "gallery" : from, (mask & 8) != 0 ? false : filterGiftItem);
    }
}
