// Stands in for Kotlin's kotlin.Function under its renamed name: the root of the function types
// (BinaryInvoker is the two-argument one).
package com.ixvonix.lib;

public interface FunctionType<R> {
}
