package com.ixvonix.lib;

public interface ValueEmitter<T> {
    /**
     * Hands one value on; completion is reported through the continuation.
     */
    Object emit(T t, Continuation2<? super Unit> continuation2);
}
