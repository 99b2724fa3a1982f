/*
 * Serializes one Kotlin Char as a primitive value. deserialize reads a char and boxes it, and
 * serialize unboxes a Character and writes it. A single shared INSTANCE is exposed, and no
 * per-call state is kept.
 */
package com.ixvonix.lib;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class CharSerializer implements KSerializer {

    public static final CharSerializer INSTANCE = new CharSerializer();
    /**
     * The descriptor names the kotlin.Char type with the CHAR primitive kind, which encoders and
     * decoders use to choose the wire form.
     */
    public static final SerialDescriptor descriptor = new kotlinx.serialization.internal.PrimitiveSerialDescriptor("kotlin.Char", kotlinx.serialization.descriptors.PrimitiveKind.CHAR.INSTANCE);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public Object deserialize(Decoder decoder) {
        char c;
        Intrinsics.e(decoder, "decoder");
        c = decoder.decodeChar();
        return Character.valueOf(c);
    }

    @Override
    public void serialize(Encoder encoder, Object obj) {
        // obj must be a Character: other types throw ClassCastException, and null throws
        // NullPointerException on unboxing.
        char c = ((Character) obj).charValue();
        Intrinsics.e(encoder, "encoder");
        encoder.encodeChar(c);
    }
}
