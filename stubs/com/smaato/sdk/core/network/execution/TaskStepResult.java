// Stand-in for the Smaato SDK's TaskStepResult (com.smaato.sdk.core.network.execution; the SDK is not served
// here): the outcome of one network step, its value or the error it ended with.
package com.smaato.sdk.core.network.execution;

public final class TaskStepResult {
    public final Object value;
    public final Exception error;

    private TaskStepResult(Object value, Exception error) {
        this.value = value;
        this.error = error;
    }

    public static TaskStepResult success(Object value) {
        return new TaskStepResult(value, null);
    }

    public static TaskStepResult error(Exception error) {
        return new TaskStepResult(null, error);
    }
}
