/*
 * Runs after a pair of tasks and decides whether the purchase record from the first task should be
 * written to the repository's cache. The result is a Boolean task. It is false when there is
 * nothing to store. Otherwise it is the cache put, chained to a PurchaseTaskFinisher on the
 * repository's executor.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Objects;

public final class PurchaseCheckContinuation implements Continuation {
    public final Task firstTask;
    public final PurchaseRepository repository;
    public final Task secondTask;

    public PurchaseCheckContinuation(PurchaseRepository purchaseRepository, Task firstTask, Task secondTask) {
        this.repository = purchaseRepository;
        this.firstTask = firstTask;
        this.secondTask = secondTask;
    }

    @Override
    public final Object then(Task task) {
        Task resultTask;
        PurchaseRepository purchaseRepository = this.repository;
        Task firstTask = this.firstTask;
        Task secondTask = this.secondTask;
        Objects.requireNonNull(purchaseRepository);
        // A failed first task or a null result gives false at once; the second task is read only
        // after the first has produced a record.
        if (firstTask.isSuccessful() && firstTask.getResult() != null) {
            PurchaseRecord purchaseRecord = (PurchaseRecord) firstTask.getResult();
            if (secondTask.isSuccessful()) {
                // A failed second task or a null second record still lets the first record be
                // stored; a put is skipped only when both timestamps are equal.
                PurchaseRecord otherRecord = (PurchaseRecord) secondTask.getResult();
                // Nothing to store when both records carry the same timestamp
                if (otherRecord != null && purchaseRecord.timestamp.equals(otherRecord.timestamp)) {
                    resultTask = Tasks.forResult(Boolean.FALSE);
                    return resultTask;
                }
            }
            resultTask = purchaseRepository.cache.put(purchaseRecord).continueWith(purchaseRepository.executor, new PurchaseTaskFinisher(purchaseRepository));
        } else {
            resultTask = Tasks.forResult(Boolean.FALSE);
        }
        return resultTask;
    }
}
