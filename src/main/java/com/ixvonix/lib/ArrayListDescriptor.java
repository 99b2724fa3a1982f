/*
 * Describes a serialized list of the given element type, and always reports the serial name
 * "kotlin.collections.ArrayList" whatever the element.
 */
package com.ixvonix.lib;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayListDescriptor extends CollectionDescriptor {
    public ArrayListDescriptor(SerialDescriptor elementDesc) {
        super(elementDesc, null);
    }

    @Override
    public String getSerialName() {
        return "kotlin.collections.ArrayList";
    }
}
