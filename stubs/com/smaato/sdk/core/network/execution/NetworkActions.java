// Stand-in for the Smaato SDK's NetworkActions (com.smaato.sdk.core.network.execution; the SDK is not served
// here): it turns a step that may fail with an I/O error into one that answers a TaskStepResult.
package com.smaato.sdk.core.network.execution;

import com.smaato.sdk.core.util.fi.Function;

import java.io.IOException;

public final class NetworkActions {
    /** A step that may fail with an I/O error. */
    public interface IoFunction<T, R> {
        R apply(T value) throws IOException;
    }

    /** The step's value as a success, or its I/O error as an error. */
    public <T, R> Function<T, TaskStepResult> wrapIo(IoFunction<T, R> step) {
        return value -> {
            try {
                return TaskStepResult.success(step.apply(value));
            } catch (IOException e) {
                return TaskStepResult.error(e);
            }
        };
    }
}
