// Stand-in for the compiled block of Ktor's default response validation under its renamed name: the
// block a client adds to its response validators, made with the continuation it completes.
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;

public final class DefaultResponseValidationCoroutine {
    public final Continuation<?> completion;

    public DefaultResponseValidationCoroutine(Continuation<?> completion) {
        this.completion = completion;
    }
}
