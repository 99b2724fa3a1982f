// Stands in for kotlin's InitializedLazyImpl under a renamed name: a lazy value that is already made,
// which a SafeLazy is written as.
package com.ixvonix.lib;

import java.io.Serializable;

public final class InitializedValue<T> implements LazyValue<T>, Serializable {
    private final T value;

    public InitializedValue(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
