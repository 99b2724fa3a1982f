/*
 * Serialization descriptor for a list-like collection whose serial name, returned by i(),
 * identifies it as Kotlin's LinkedHashSet.
 */
package com.ixvonix.lib;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class LinkedHashSetDescriptor extends ListLikeDescriptor {
    public LinkedHashSetDescriptor(SerialDescriptor serialDescriptor) {
        super(serialDescriptor, null);
        Intrinsics.e(serialDescriptor, "elementDesc");
    }

    @Override
    public String i() {
        return "kotlin.collections.LinkedHashSet";
    }
}
