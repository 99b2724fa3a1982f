/*
 * A Map.Entry with a fixed key and a replaceable value. equals matches it against any Map.Entry
 * with equal key and value, and null keys or values are allowed there.
 */
package com.ixvonix.lib;

import java.util.Map;

public final class KeyValueEntry<Key, Value> implements Map.Entry<Key, Value>, SequenceMarker {
    public final Key key;
    public Value value;

    public KeyValueEntry(Key key, Value value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof Map.Entry
                && Intrinsics.areEqual(((Map.Entry) obj).getKey(), key)
                && Intrinsics.areEqual(((Map.Entry) obj).getValue(), value);
    }

    @Override
    public Key getKey() {
        return key;
    }

    @Override
    public Value getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // hashCode fails on a null key or value through these not-null checks. For a key hash of 3
        // and a value hash of 4 it returns 3 + 527 + 4 = 534.
        Intrinsics.checkNotNull(key);
        int hashCode = key.hashCode() + 527;
        Intrinsics.checkNotNull(value);
        return hashCode + value.hashCode();
    }

    @Override
    public Value setValue(Value value) {
        // Returns the value just stored.
        this.value = value;

        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
