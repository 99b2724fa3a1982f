// Stands in for kotlinx.serialization's internal IntArrayBuilder under a renamed name: an int array
// that grows as elements are added at position.
package com.ixvonix.lib;

import java.util.Arrays;

public final class IntArrayBuilder extends PrimitiveArrayBuilder {
    public int[] buffer;

    public IntArrayBuilder(int[] initial) {
        this.buffer = initial;
        this.position = initial.length;
        ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        if (buffer.length < requiredCapacity) {
            buffer = Arrays.copyOf(buffer, Math.max(requiredCapacity, buffer.length * 2));
        }
    }

    @Override
    public Object build() {
        return Arrays.copyOf(buffer, position);
    }
}
