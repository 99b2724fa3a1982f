// Stands in for the IAB Open Measurement SDK's task type (not served here) and the two roles around a task: what
// gives it its state, and what is told when it has finished.
package com.ixvonix.lib;

public interface OmidTask {
    interface StateProvider {
    }

    interface CompletionListener {
    }
}
