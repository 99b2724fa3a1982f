/*
 * Computes a value on the first getValue and caches it. A compare-and-set on field c makes all
 * concurrent callers end up with the same stored value.
 */
package com.ixvonix.lib;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeLazy<T> implements LazyValue<T>, Serializable {
    public volatile Producer<? extends T> initializer;
    // holds the computed value; the name must match the updater's lookup string
    public volatile Object c;

    /**
     * During serialization, forces the value and writes an InitializedValue holding it in place of
     * this object, so the initializer itself is not written.
     */
    private final Object writeReplace() {
        return new InitializedValue<>(this.getValue());
    }

    public SafeLazy(final Producer<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.c = UninitializedValue.INSTANCE;
    }

    @Override
    public T getValue() {
        final Object value = this.c;
        if (value != UninitializedValue.INSTANCE) {
            return (T)value;
        }
        final Producer<? extends T> initializer = this.initializer;
        if (initializer != null) {
            final T invoke = initializer.invoke();
            // Several threads may each run the initializer, but only the first swap away from
            // UninitializedValue succeeds. The other threads fall through and read the winner's
            // value. Clearing the initializer afterwards drops the reference to it.
            if (SafeLazy.valueUpdater.compareAndSet(this, UninitializedValue.INSTANCE, invoke)) {
                this.initializer = null;
                return invoke;
            }
        }
        return (T)this.c;
    }

    @Override
    public boolean isInitialized() {
        return this.c != UninitializedValue.INSTANCE;
    }

    @Override
    public String toString() {
        String s;
        // Does not trigger the computation; an uncomputed value prints the fixed placeholder text.
        if (this.isInitialized()) {
            s = String.valueOf(this.getValue());
        } else {
            s = "Lazy value not initialized yet.";
        }
        return s;
    }

    public static final AtomicReferenceFieldUpdater<SafeLazy<?>, Object> valueUpdater;

    static {
        valueUpdater = (AtomicReferenceFieldUpdater) AtomicReferenceFieldUpdater.newUpdater(SafeLazy.class, Object.class, "c");
    }
}
