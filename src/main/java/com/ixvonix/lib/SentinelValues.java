/*
 * Holds two named sentinel states, and a wrap helper that stores EmptyValue.INSTANCE in place of a
 * null value.
 */
package com.ixvonix.lib;

public final class SentinelValues {
    public static final SentinelState NONE = new SentinelState("NONE");
    public static final SentinelState PENDING = new SentinelState("PENDING");

    public static final <T> ValueWrapper<T> wrap(T value) {
        return new DefaultValueWrapper<>(value == null ? EmptyValue.INSTANCE : value);
    }
}
