// Stands in for the renamed kotlinx.serialization constant PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY:
// the serializers of a class without type parameters.
package com.ixvonix.lib;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class SerializerArrays {
    public static final KSerializer<?>[] EMPTY = PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;

    private SerializerArrays() {
    }
}
