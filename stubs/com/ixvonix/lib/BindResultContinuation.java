// Stand-in for the continuation of Firebase Messaging's service bind (not served): a bind answers the
// result code -1, the code of an intent that was handed over.
package com.ixvonix.lib;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class BindResultContinuation implements Continuation<Void, Integer> {
    public static final BindResultContinuation INSTANCE = new BindResultContinuation();

    @Override
    public Integer then(Task<Void> task) {
        return -1;
    }
}
