// Stand-in for Ktor's Attributes base under its renamed name ox4, which KeyedValueStore extends: f is
// getOrPut and g the map of values.
package com.ixvonix.lib;

import java.util.Map;

public abstract class ox4 {
    public abstract <T> T f(AttributeKey<T> key, Producer<? extends T> block);

    public abstract Map<AttributeKey<?>, Object> g();
}
