/*
 * Attribute store backed by a HashMap. f returns the value for a key and creates and caches it
 * with the producer on first request. g exposes the live map.
 */
package com.ixvonix.lib;

import java.util.HashMap;
import java.util.Map;

public final class KeyedValueStore extends ox4 {

    public final Map<AttributeKey<?>, Object> values = new HashMap<>();

    @Override
    public <T> T f(AttributeKey<T> attributeKey, Producer<? extends T> producer) {
        Intrinsics.e(attributeKey, "key");
        Intrinsics.e(producer, "block");
        T t = (T) this.values.get(attributeKey);
        // A stored null counts as absent, so the producer runs again and its result replaces the
        // null.
        if (t == null) {
            T t2 = producer.invoke();
            T t3 = (T) this.values.put(attributeKey, t2);
            return t3 != null ? t3 : t2;
        }
        return t;
    }

    @Override
    public Map<AttributeKey<?>, Object> g() {
        return values;
    }
}
