/*
 * Base Map.Entry whose subclasses supply only the key and value. Equality, hash and text form are
 * all derived from those two, so entries of different classes holding equal keys and values
 * compare equal.
 */
package com.ixvonix.lib;

import java.util.Map;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public abstract class AbstractMapEntry<K, V> implements Map.Entry<K, V> {
    @Override // java.util.Map.Entry
    public abstract K getKey();

    @Override // java.util.Map.Entry
    public abstract V getValue();

    @Override // java.lang.Object
    public boolean equals(@NullableDecl Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) object;
        return DensityUtils.objectsEqual(getKey(), entry.getKey()) && DensityUtils.objectsEqual(getValue(), entry.getValue());
    }

    @Override // java.lang.Object
    public int hashCode() {
        K key = getKey();
        V value = getValue();
        int i = 0;
        int hashCode = key == null ? 0 : key.hashCode();
        if (value != null) {
            i = value.hashCode();
        }
        // A null key or value counts as 0, then the two hashes are XORed. For example, key hash 5
        // and value hash 3 give 6.
        return hashCode ^ i;
    }

    @Override // java.lang.Object
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
