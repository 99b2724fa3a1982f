/*
 * Runs one of two deliveries against a ResultTarget, chosen by kind: kind 0 hands the payload list
 * to the target's listCallback, and kind 1 passes the payload as a listener to the target's
 * completionHandler.
 */
package com.ixvonix.lib;

import java.util.List;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        kind = i;
        target = obj;
        payload = obj2;
    }

    public final void run() {
        if (kind != 0) {
            // Only kinds 0 and 1 are dispatched.
            if (kind != 1) {
                // Any other kind ends with a NullPointerException, which is what throw null
                // raises.
                throw null;
            }
            ((ResultTarget) target).completionHandler.dispatch((RequestCompletedListener) payload);
            return;
        }
        Callback2 fetchCompletedListener = ((ResultTarget) target).listCallback;
        // A missing listCallback turns kind 0 into a no-op.
        if (fetchCompletedListener != null) {
            fetchCompletedListener.onItems((List) payload);
        }
    }
}
