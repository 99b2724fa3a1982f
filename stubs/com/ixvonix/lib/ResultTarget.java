// Stand-in for the holder of the list and completion callbacks that DispatchRunnable dispatches to (a
// Fetch-like library, not served).
package com.ixvonix.lib;

public class ResultTarget {
    public Callback2 listCallback;
    public Completion completionHandler;

    public interface Completion {
        void dispatch(RequestCompletedListener listener);
    }
}
