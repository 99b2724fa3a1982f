// Stands in for kotlinx.serialization's internal PrimitiveArrayBuilder under a renamed name: a growing
// primitive array that a deserializer fills.
package com.ixvonix.lib;

public abstract class PrimitiveArrayBuilder {
    public int position;

    public abstract void ensureCapacity(int requiredCapacity);

    public abstract Object build();

    /** ensureCapacity with its default argument (one more than the position) when bit 1 of mask is set. */
    public static void ensureCapacity$default(PrimitiveArrayBuilder builder, int requiredCapacity, int mask, Object marker) {
        if ((mask & 1) != 0) {
            requiredCapacity = builder.position + 1;
        }
        builder.ensureCapacity(requiredCapacity);
    }
}
