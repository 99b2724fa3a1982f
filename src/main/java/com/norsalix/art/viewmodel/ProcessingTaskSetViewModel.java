/*
 * Exposes the string set held by PaintingTaskManager's deleting task tracker as LiveData.
 */
package com.norsalix.art.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.ixvonix.lib.PaintingTaskManager;

import java.util.Set;

public final class ProcessingTaskSetViewModel extends ViewModel {
    private final LiveData<Set<String>> processingTaskSet;

    public ProcessingTaskSetViewModel() {
        // Read once in the constructor, unlike the lazily resolved values in the sibling view
        // models.
        this.processingTaskSet = PaintingTaskManager.deletingTaskTracker.taskSet;
    }

    public final LiveData<Set<String>> getProcessingTaskSet() {
        return processingTaskSet;
    }
}
