// Hands kotlinx.serialization's CompositeDecoder on under the renamed CompositeDecoder interface of
// com.ixvonix.lib (k: decodeCollectionSize, o: decodeElementIndex, p: decodeSequentially, n and x:
// the serializable and nullable serializable element).
package com.ixvonix.lib;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class CompositeDecoderAdapter implements CompositeDecoder {
    private final kotlinx.serialization.encoding.CompositeDecoder decoder;

    public CompositeDecoderAdapter(kotlinx.serialization.encoding.CompositeDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public boolean decodeBooleanElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeBooleanElement(descriptor, index);
    }

    @Override
    public byte decodeByteElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeByteElement(descriptor, index);
    }

    @Override
    public char decodeCharElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeCharElement(descriptor, index);
    }

    @Override
    public int k(SerialDescriptor descriptor) {
        return decoder.decodeCollectionSize(descriptor);
    }

    @Override
    public double decodeDoubleElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeDoubleElement(descriptor, index);
    }

    @Override
    public int o(SerialDescriptor descriptor) {
        return decoder.decodeElementIndex(descriptor);
    }

    @Override
    public float decodeFloatElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeFloatElement(descriptor, index);
    }

    @Override
    public boolean p() {
        return decoder.decodeSequentially();
    }

    @Override
    public <T> T n(SerialDescriptor descriptor, int index, pi5<T> deserializer, T previousValue) {
        return decoder.decodeSerializableElement(descriptor, index, deserializer, previousValue);
    }

    @Override
    public <T> T x(SerialDescriptor descriptor, int index, pi5<T> deserializer, T previousValue) {
        return (T) decoder.decodeNullableSerializableElement(descriptor, index, (kotlinx.serialization.DeserializationStrategy) deserializer, previousValue);
    }

    @Override
    public short decodeShortElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeShortElement(descriptor, index);
    }

    @Override
    public sn5 getSerializersModule() {
        // The wrapped kotlinx.serialization decoder's serializersModule is a non-null property,
        // but this adapter returns null instead of passing the call on, so anything that looks up
        // contextual or polymorphic serializers through it gets no module.
        return null;
    }

    @Override
    public void endStructure(SerialDescriptor descriptor) {
        decoder.endStructure(descriptor);
    }

    @Override
    public int decodeIntElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeIntElement(descriptor, index);
    }

    @Override
    public long decodeLongElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeLongElement(descriptor, index);
    }

    @Override
    public String decodeStringElement(SerialDescriptor descriptor, int index) {
        return decoder.decodeStringElement(descriptor, index);
    }
}
