// Stands in for renamed kotlinx.serialization helper facades (BuiltinSerializersKt.getNullable,
// PluginExceptionsKt.throwMissingFieldException) that generated serializers call; each hands on to
// kotlinx-serialization-core.
package com.ixvonix.lib;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

public final class SerializationHelpers {
    private SerializationHelpers() {
    }

    /** The serializer of the same type that also reads and writes null. */
    public static <T> KSerializer<T> nullable(KSerializer<T> serializer) {
        return BuiltinSerializersKt.getNullable(serializer);
    }

    /** Throws the MissingFieldException that names each required element absent from seen. */
    public static void throwMissingFieldException(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    /** The receiver check of a generated serializer's default method. */
    public static void checkSerializer(Object serializer) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serializer, "this");
    }
}
