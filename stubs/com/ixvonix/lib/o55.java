// Stands in for kotlin.Function under its renamed name: the common supertype of Kotlin function types.
package com.ixvonix.lib;

public interface o55<R> extends kotlin.Function<R> {
}
