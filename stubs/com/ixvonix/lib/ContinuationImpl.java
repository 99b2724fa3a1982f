// Stands in for kotlin.coroutines.jvm.internal.ContinuationImpl under its renamed name; it is the
// runtime's own class.
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }
}
