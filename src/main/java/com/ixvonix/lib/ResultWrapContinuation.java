/*
 * Ignores the value from the previous task and continues with an already completed task holding
 * the IdentityRequest.Result captured at construction.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ResultWrapContinuation implements SuccessContinuation {
    public final IdentityRequest.Result result;

    public ResultWrapContinuation(IdentityRequest.Result result) {
        this.result = result;
    }

    public final Task then(Object obj) {
        IdentityRequest.Result result = this.result;
        return Tasks.forResult(result);
    }
}
