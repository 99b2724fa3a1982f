/*
 * Serializes int arrays as indexed int elements. Writing emits each element with its position, and
 * reading appends decoded ints to an IntArrayBuilder in the order they arrive. INSTANCE is a
 * shared ready-made serializer.
 */
package com.ixvonix.lib;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.KSerializer;

public final class IntArraySerializer extends PrimitiveArraySerializer<int[]> implements KSerializer<int[]> {
    public static final IntArraySerializer INSTANCE = new IntArraySerializer();

    public IntArraySerializer() {
        super(IntSerializer.INSTANCE);
    }

    @Override
    public Object empty() {
        return new int[0];
    }

    @Override
    public int collectionSize(Object collection) {
        int[] ints = (int[]) collection;
        return ints.length;
    }

    @Override
    public Object toBuilder(Object array) {
        int[] ints = (int[]) array;
        return new IntArrayBuilder(ints);
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex) {
        // The index only selects which element to decode. The value is stored at the builder's
        // current position, which then advances by one after the capacity call.
        IntArrayBuilder intArrayBuilder = (IntArrayBuilder) builder;
        int value = decoder.decodeIntElement(descriptor, index);
        PrimitiveArrayBuilder.ensureCapacity$default(intArrayBuilder, 0, 1, null);
        intArrayBuilder.buffer[intArrayBuilder.position++] = value;
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object content, int size) {
        int[] ints = (int[]) content;
        // Only the first size elements are written, so size must not exceed the array length.
        for (int index = 0; index < size; index++) {
            encoder.encodeIntElement(descriptor, index, ints[index]);
        }
    }
}
