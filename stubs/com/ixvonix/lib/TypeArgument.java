// Stands in for kotlin.reflect.KTypeProjection under a renamed name: one argument of a type.
package com.ixvonix.lib;

public final class TypeArgument {
    public final TypeDescriptor type;

    public TypeArgument(TypeDescriptor type) {
        this.type = type;
    }
}
