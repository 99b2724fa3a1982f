/*
 * Captures an activity, a painting task and a task id at construction, and when run passes the
 * task and id to the activity's saveWhenDone. Before that call, each captured value is handed to
 * Intrinsics.e with its label.
 */
package com.ixvonix.lib;

import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.PaintingTask;

public final class SaveTaskRunnable implements Runnable {
    public final PaintingTaskActivity activity;
    public final PaintingTask task;
    public final String taskId;

    @Override
    public final void run() {
        PaintingTaskActivity activity2 = this.activity;
        PaintingTask task2 = this.task;
        String taskId2 = this.taskId;
        Intrinsics.e(activity2, "this$0");
        Intrinsics.e(task2, "$task");
        Intrinsics.e(taskId2, "$taskId");
        activity2.saveWhenDone(task2, taskId2);
    }

    public SaveTaskRunnable(PaintingTaskActivity paintingTaskActivity, PaintingTask paintingTask, String str) {
        this.activity = paintingTaskActivity;
        this.task = paintingTask;
        this.taskId = str;
    }
}
