// Stands in for a kotlinx.coroutines boxed state value under a renamed name: it holds one value.
package com.ixvonix.lib;

public interface ValueWrapper<T> {
    Object getValue();
}
