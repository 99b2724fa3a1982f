// Stands in for kotlin's UNINITIALIZED_VALUE under a renamed name: the mark of a lazy value not yet made.
package com.ixvonix.lib;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
