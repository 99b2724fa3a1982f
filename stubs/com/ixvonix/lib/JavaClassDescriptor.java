// Stands in for kotlin.jvm.internal.ClassReference under a renamed name: the class descriptor of a
// Java class, equal by that class.
package com.ixvonix.lib;

public final class JavaClassDescriptor extends ClassDescriptor {
    public final Class<?> jClass;

    public JavaClassDescriptor(Class<?> jClass) {
        this.jClass = jClass;
    }

    @Override
    public Class<?> getJavaClass() {
        return jClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JavaClassDescriptor && ((JavaClassDescriptor) other).jClass == jClass;
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
