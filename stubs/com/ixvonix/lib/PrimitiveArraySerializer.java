// Stands in for kotlinx.serialization's internal PrimitiveArraySerializer under a renamed name (the
// served one can't be extended from outside): serializes a primitive array as a collection of its
// elements, element by element, through the subclass's builder.
package com.ixvonix.lib;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public abstract class PrimitiveArraySerializer<A> implements KSerializer<A> {
    public final SerialDescriptor descriptor;

    public PrimitiveArraySerializer(KSerializer<?> primitiveSerializer) {
        final String name = primitiveSerializer.getDescriptor().getSerialName() + "Array";
        this.descriptor = new CollectionDescriptor(primitiveSerializer.getDescriptor(), null) {
            @Override
            public String getSerialName() {
                return name;
            }
        };
    }

    public abstract Object empty();

    public abstract int collectionSize(Object collection);

    public abstract Object toBuilder(Object array);

    public abstract void readElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex);

    public abstract void writeContent(kotlinx.serialization.encoding.CompositeEncoder encoder, Object content, int size);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, A value) {
        int size = collectionSize(value);
        kotlinx.serialization.encoding.CompositeEncoder composite = encoder.beginCollection(descriptor, size);
        writeContent(composite, value, size);
        composite.endStructure(descriptor);
    }

    @Override
    @SuppressWarnings("unchecked")
    public A deserialize(Decoder decoder) {
        PrimitiveArrayBuilder builder = (PrimitiveArrayBuilder) toBuilder(empty());
        CompositeDecoderAdapter composite = new CompositeDecoderAdapter(decoder.beginStructure(descriptor));
        if (composite.p()) {
            // Before this loop, kotlinx.serialization passes size to the builder's ensureCapacity;
            // this stub does not, so it reserves no room up front.
            int size = composite.k(descriptor);
            for (int index = 0; index < size; index++) {
                readElement(composite, index, builder, false);
            }
        } else {
            int index;
            while ((index = composite.o(descriptor)) != kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE) {
                readElement(composite, index, builder, true);
            }
        }
        composite.endStructure(descriptor);
        return (A) builder.build();
    }
}
