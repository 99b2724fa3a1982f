// Stands in for Kotlin's kotlin.Function under its renamed name: the root of the function types
// (BinaryInvoker is the two-argument one). It declares nothing and doesn't extend kotlin.Function,
// which the coroutine bodies implementing BinaryInvoker already inherit, with another type argument,
// through SuspendLambda.
package com.ixvonix.lib;

public interface FunctionType<R> {
}
