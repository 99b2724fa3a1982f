// Stands in for the IAB Open Measurement SDK's queue of session tasks (not served here): it runs them one after
// another, each when the one before has finished.
package com.ixvonix.lib;

import java.util.ArrayDeque;

public final class OmidTaskQueue implements OmidTask.CompletionListener {
    private final ArrayDeque<AbstractOmidTask> pending = new ArrayDeque<>();
    public AbstractOmidTask currentTask;

    public void add(AbstractOmidTask task) {
        task.listener = this;
        pending.add(task);
        if (currentTask == null) {
            startNext();
        }
    }

    public void startNext() {
        currentTask = pending.poll();
        if (currentTask != null) {
            currentTask.run();
        }
    }
}
