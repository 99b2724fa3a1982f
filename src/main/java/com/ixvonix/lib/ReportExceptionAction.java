/*
 * Callback that passes a stored task builder and exception to a TaskHandler's onException when
 * invoked.
 */
package com.ixvonix.lib;

/**
 * Report given exception action
 */
public final class ReportExceptionAction implements ActionDispatcher.Callback2 {

    public final TaskHandler.TaskBuilder action;
    public final Exception exception;


    public ReportExceptionAction(TaskHandler.TaskBuilder action, Exception exception) {
        this.action = action;
        this.exception = exception;
    }
    @Override
    public final void invoke(Object o) {
        // The invoked object must be a TaskHandler; otherwise a ClassCastException is thrown.
        TaskHandler dataCollectionArbiterImpl = (TaskHandler) o;
        dataCollectionArbiterImpl.onException(action, exception);
    }
}
