/*
 * Continuation that returns null for any task, ignoring its result and the coordinator given to
 * the constructor.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class TaskContinuation implements Continuation {

    public TaskContinuation(TaskCoordinator coordinator) {
    }

    @Override
    public Object then(@NonNull Task task) throws Exception {
        return null;
    }
}
