// Stands in for kotlin.jvm.functions.Function0 under its renamed name (also reached as Function0 in
// com.ixvonix.lib): a function of no arguments. It is Kotlin's own function type, so a Producer goes
// wherever Kotlin code takes a () -> R.
package com.ixvonix.lib;

public interface Producer<R> extends kotlin.jvm.functions.Function0<R> {
}
