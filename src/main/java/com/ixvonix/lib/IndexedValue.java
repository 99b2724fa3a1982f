/*
 * Immutable pairing of an int index with a value; equality and hashing use both fields.
 */
package com.ixvonix.lib;

public final class IndexedValue<T> {
    public final int index;
    public final T value;

    public IndexedValue(final int index, final T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndexedValue)) {
            return false;
        }
        final IndexedValue indexedValue = (IndexedValue)o;
        if (this.index != indexedValue.index) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, indexedValue.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes index * 31 plus the value's hash, using 0 for a null value. Index 2 with hash 7
        // gives 69, and index 3 with null gives 93.
        int index = this.index;
        int n;
        if (this.value == null) {
            n = 0;
        } else {
            n = this.value.hashCode();
        }
        return index * 31 + n;
    }

    @Override
    public String toString() {
        // Appends the index and the value after the builderOf prefix and closes the text with ')'.
        return ParseUtils.builderOf("IndexedValue(index=").append(this.index).append(", value=").append(this.value).append(')').toString();
    }
}
