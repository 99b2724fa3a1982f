package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * A Continuation that removes the key's pending request from its owner once the task has completed.
 */
public final class PendingTaskRemover implements Continuation {

    @NonNull
    public PendingRequestStore owner;
    @NonNull
    public String key;

    @NonNull
    @Override
    public final Object then(@NonNull Task task) {
        final PendingRequestStore owner = this.owner;
        final String key = this.key;
        // The owner's monitor is held while removing, so code that locks the same store never sees
        // the map mid-change.
        synchronized (owner) {
            owner.pendingRequests.remove(key);
        }
        // The completed task is returned unchanged, so a chained step still sees its result or
        // failure.
        return task;
    }

    public PendingTaskRemover(@NonNull PendingRequestStore owner, @NonNull String key) {
        this.owner = owner;
        this.key = key;
    }
}
