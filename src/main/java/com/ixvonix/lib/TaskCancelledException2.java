/*
 * Cancellation exception that carries only a message.
 */
package com.ixvonix.lib;

import java.util.concurrent.CancellationException;

public final class TaskCancelledException2 extends CancellationException {
    public TaskCancelledException2(String message) {
        super(message);
    }
}
