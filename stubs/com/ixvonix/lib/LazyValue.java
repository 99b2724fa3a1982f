// Stands in for kotlin.Lazy under its renamed name: a value computed on first use. It is Kotlin's own
// Lazy, so Kotlin code can delegate to it.
package com.ixvonix.lib;

public interface LazyValue<T> extends kotlin.Lazy<T> {
}
