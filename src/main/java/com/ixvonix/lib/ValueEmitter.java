/*
 * Suspend-style emitter as seen from Java: emit takes a value plus a Kotlin Continuation and
 * returns Object.
 */
package com.ixvonix.lib;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface ValueEmitter<T> {
    Object emit(T t, Continuation<? super Unit> continuation2);
}
