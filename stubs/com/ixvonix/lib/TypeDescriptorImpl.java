// Stands in for kotlin.jvm.internal.TypeReference under a renamed name: a type of a class, its
// arguments and whether it is nullable.
package com.ixvonix.lib;

import java.util.List;

public final class TypeDescriptorImpl implements TypeDescriptor {
    public final ClassDescriptor classifier;
    public final List<TypeArgument> arguments;
    public final boolean isMarkedNullable;

    public TypeDescriptorImpl(ClassDescriptor classifier, List<TypeArgument> arguments, boolean isMarkedNullable) {
        this.classifier = classifier;
        this.arguments = arguments;
        this.isMarkedNullable = isMarkedNullable;
    }

    @Override
    public String toString() {
        return classifier.getJavaClass().getName() + (isMarkedNullable ? "?" : "");
    }
}
