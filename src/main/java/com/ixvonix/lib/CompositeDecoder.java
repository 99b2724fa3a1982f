/*
 * Declares a decoder that reads typed elements of a structure described by a kotlinx
 * SerialDescriptor. Each element is addressed by its index within that descriptor, and
 * endStructure receives the same descriptor once reading of that structure is done.
 */
package com.ixvonix.lib;

import kotlinx.serialization.descriptors.SerialDescriptor;

public interface CompositeDecoder {
    /**
     * The index is an element position defined by the descriptor, not a position in the raw input.
     */
    boolean decodeBooleanElement(SerialDescriptor descriptor, int index);

    byte decodeByteElement(SerialDescriptor descriptor, int index);

    char decodeCharElement(SerialDescriptor descriptor, int index);

    int k(SerialDescriptor descriptor);

    double decodeDoubleElement(SerialDescriptor descriptor, int index);

    int o(SerialDescriptor descriptor);

    float decodeFloatElement(SerialDescriptor descriptor, int index);

    boolean p();

    <T> T n(SerialDescriptor descriptor, int index, pi5<T> deserializer, T previousValue);

    <T> T x(SerialDescriptor descriptor, int index, pi5<T> deserializer, T previousValue);

    short decodeShortElement(SerialDescriptor descriptor, int index);

    sn5 getSerializersModule();

    /**
     * Takes the same descriptor that was used for the element reads of this structure.
     */
    void endStructure(SerialDescriptor descriptor);

    int decodeIntElement(SerialDescriptor descriptor, int index);

    long decodeLongElement(SerialDescriptor descriptor, int index);

    String decodeStringElement(SerialDescriptor descriptor, int index);
}
