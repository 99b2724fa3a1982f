/*
 * Continuation that runs after a Void task succeeds. It returns a completed task holding the
 * captured result, and when shouldCache is set it first replaces the owner's field e with such a
 * task, holding the owner's lock.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Objects;

public final class CacheUpdateContinuation implements SuccessContinuation {
    public final h01 owner;
    public final boolean shouldCache;
    public final i01 result;

    @Override
    public final Task then(Object voidTask) {
        h01 owner = this.owner;
        boolean shouldCache = this.shouldCache;
        i01 result = this.result;
        Void void_ = (Void) voidTask;
        Objects.requireNonNull(owner);
        if (shouldCache) {
            synchronized (owner) {
                owner.e = Tasks.forResult(result);
            }
        }
        // The cached task and the returned task are separate objects that carry the same result.
        return Tasks.forResult(result);
    }

    public CacheUpdateContinuation(h01 owner, boolean shouldCache, i01 result) {
        this.owner = owner;
        this.shouldCache = shouldCache;
        this.result = result;
    }
}
