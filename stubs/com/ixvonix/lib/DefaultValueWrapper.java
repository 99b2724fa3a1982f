// Stands in for kotlinx.coroutines' state box under a renamed name: holds the value SentinelValues wraps.
package com.ixvonix.lib;

public final class DefaultValueWrapper<T> implements ValueWrapper<T> {
    public final Object value;

    public DefaultValueWrapper(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
