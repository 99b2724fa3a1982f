// Stands in for kotlin.jvm.functions.Function1 under a renamed name: a function of one argument.
package com.ixvonix.lib;

public interface Func1<T, R> extends kotlin.jvm.functions.Function1<T, R> {
}
