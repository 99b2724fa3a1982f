/*
 * Continuation base that holds a coroutine context and caches the continuation produced by that
 * context's interceptor. intercepted creates the wrapper once and reuses it. releaseIntercepted
 * hands it back to the context's interceptor and then replaces the cache with
 * CompletedContinuationMarker.INSTANCE, so the two are meant to be called in that order.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CoroutineContinuation extends BaseContinuation {

    /**
     * Null until intercepted first runs. The field is transient, so Java serialization skips it.
     */
    private transient Continuation<Object> intercepted;

    private final CoroutineContext _context;

    public CoroutineContinuation(@Nullable Continuation<Object> completion) {
        // The context is taken from the completion continuation, or left null when there is none.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public CoroutineContinuation(@Nullable Continuation<Object> completion, @Nullable CoroutineContext context) {
        super(completion);
        _context = context;
    }

    @NotNull
    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        Intrinsics.c(coroutineContext);
        return coroutineContext;
    }

    @NotNull
    public final Continuation<Object> intercepted() {
        Continuation<Object> intercepted = this.intercepted;
        if (intercepted == null) {
            // static field read; the value is unused
            int ignored = ContinuationInterceptor.Z;
            ContinuationInterceptor continuationInterceptor = getContext().get(ContinuationInterceptor.a.a);
            // With no interceptor in the context, the continuation stands for itself and
            // intercepted returns this.
            if (continuationInterceptor == null) {
                intercepted = this;
            } else {
                intercepted = continuationInterceptor.interceptContinuation(this);
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = this.intercepted;
        // Nothing is released when no wrapper was made or the wrapper is this object.
        if (intercepted != null && intercepted != this) {
            // static field read; the value is unused
            int ignored = ContinuationInterceptor.Z;
            CoroutineContext.a coroutineContextElement = getContext().get(ContinuationInterceptor.a.a);
            Intrinsics.c(coroutineContextElement);
            ((ContinuationInterceptor) coroutineContextElement).releaseInterceptedContinuation(intercepted);
        }
        // Once the marker is stored the field is no longer null, so later intercepted calls return
        // the marker instead of intercepting again.
        this.intercepted = CompletedContinuationMarker.INSTANCE;
    }
}
