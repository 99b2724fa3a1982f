// Stands in for kotlinx.serialization's internal ListLikeDescriptor under the renamed name
// LinkedHashSetDescriptor extends, whose serial name is given by i().
package com.ixvonix.lib;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class ListLikeDescriptor extends CollectionDescriptor {
    public ListLikeDescriptor(SerialDescriptor elementDescriptor, DefaultConstructorMarker marker) {
        super(elementDescriptor, marker);
    }

    public abstract String i();

    @Override
    public String getSerialName() {
        return i();
    }
}
