/*
 * Keeps attribute values in a ConcurrentHashMap shared across threads, and getCache exposes that
 * live map itself.
 */
package com.ixvonix.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentCache extends AttributeStore {
    public final ConcurrentHashMap<AttributeKey<?>, Object> cache = new ConcurrentHashMap<>();

    @Override
    public <T> T getOrPut(AttributeKey<T> key, Producer<? extends T> block) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(block, "block");
        Object found = cache.get(key);
        if (found == null) {
            Object computed = block.invoke();
            // Two threads may both run block; putIfAbsent keeps the first stored value and the
            // other result is dropped. block must not return null, because ConcurrentHashMap
            // rejects null values.
            found = cache.putIfAbsent(key, computed);
            return (T) (found != null ? found : computed);
        }
        return (T) found;
    }

    @Override
    public Map getCache() {
        return cache;
    }
}
