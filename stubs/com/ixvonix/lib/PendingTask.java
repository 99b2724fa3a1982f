// Stands in for kotlin.Pair under the name CallbackRunnable gives it: two values held together.
package com.ixvonix.lib;

public final class PendingTask {
    public final Object first;
    public final Object second;

    public PendingTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
