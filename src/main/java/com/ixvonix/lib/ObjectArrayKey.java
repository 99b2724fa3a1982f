/*
 * Value key over an ArrayKeyElement array that compares element by element and caches its hash.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class ObjectArrayKey {
    public int cachedHash;
    public final ArrayKeyElement[] elements;
    public final int length;

    public ObjectArrayKey(ArrayKeyElement... elements) {
        this.elements = elements;
        this.length = elements.length;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Arrays.equals(this.elements, ((ObjectArrayKey) obj).elements);
    }

    @Override
    public int hashCode() {
        if (this.cachedHash == 0) {
            // Zero marks the hash as not yet computed. An empty array gives Arrays.hashCode 1,
            // plus 527, so 528. The array is kept as passed, so its contents must not change once
            // this value is cached.
            this.cachedHash = Arrays.hashCode(this.elements) + 527;
        }
        return this.cachedHash;
    }
}
