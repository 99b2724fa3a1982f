/*
 * Continuation object for the suspending HttpCallValidator.processException: it stores the resume
 * result and a label, and on resumption calls processException again, passing itself.
 */
package com.ixvonix.lib;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

/**
 * Records the source file and method for coroutine debugging and stack traces; it does not change
 * execution.
 */
@DebugMetadata(c = "io.ktor.client.features.HttpCallValidator", f = "HttpCallValidator.kt", l = {58}, m = "processException")
public final class ProcessExceptionContinuation extends ContinuationImpl {
    public Object P$0;
    public Object L$0;
    public int label;
    public Object result;
    public final HttpCallValidator this$0;

    public ProcessExceptionContinuation(HttpCallValidator httpCallValidator, Continuation<? super ProcessExceptionContinuation> continuation2) {
        super((Continuation) continuation2);
        this.this$0 = httpCallValidator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags the label so that processException, re-entered with this
        // continuation, can treat the call as a resumption rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return HttpCallValidator.processException(this.this$0, null, this);
    }
}
