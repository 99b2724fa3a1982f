/*
 * Callback that, when invoked with a TaskHandler, reports timing, name and duration to it in that
 * order; the builder, tag and both timestamps are held as public fields.
 */
package com.ixvonix.lib;

public final class CompleteAndCleanupAction implements ActionDispatcher.Callback2 {
    public final TaskHandler.TaskBuilder callback;
    public final String tag;
    public final long startMs;
    public final long endMs;

    @Override
    public final void invoke(Object obj) {
        // The argument must be a TaskHandler; any other type throws ClassCastException before any
        // report is made.
        TaskHandler iDispatchBindingProvider = (TaskHandler) obj;
        iDispatchBindingProvider.onTimingReported();
        iDispatchBindingProvider.onNameReported();
        iDispatchBindingProvider.onDurationReported();
    }

    public CompleteAndCleanupAction(TaskHandler.TaskBuilder iRunnableCreator, String str, long j, long j2) {
        this.callback = iRunnableCreator;
        this.tag = str;
        this.startMs = j;
        this.endMs = j2;
    }
}
