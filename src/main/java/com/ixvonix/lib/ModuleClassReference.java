/*
 * Wraps a Java Class as a ClassBasedContainer whose identity is that class alone.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleClassReference implements ClassBasedContainer {
    @NotNull
    public final Class<?> jClass;

    /**
     * moduleName is accepted but not stored. Two references to the same class with different
     * module names are therefore equal and share a hash code.
     */
    public ModuleClassReference(@NotNull Class<?> jClass, @NotNull String moduleName) {
        this.jClass = jClass;
    }

    @NotNull
    @Override
    public Class<?> getJavaClass() {
        return this.jClass;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Any other type, including null, gives false.
        return (other instanceof ModuleClassReference) && Intrinsics.a((Object) this.jClass, (Object) ((ModuleClassReference) other).jClass);
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        // For example: "class com.ixvonix.lib.ModuleClassReference (Kotlin reflection is not
        // available)".
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
