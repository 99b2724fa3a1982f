// Stand-in for Ktor's Attributes base under the name ConcurrentCache extends (Ktor's renamed internals
// are not served): a map of typed keys to values, filled on first use.
package com.ixvonix.lib;

import java.util.Map;

public abstract class AttributeStore {
    public abstract <T> T getOrPut(AttributeKey<T> key, Producer<? extends T> block);

    public abstract Map getCache();
}
