// Stands in for kotlin.jvm.internal.ClassBasedDeclarationContainer under a renamed name: a declaration
// container backed by a Java class.
package com.ixvonix.lib;

public interface ClassBasedContainer extends DeclarationContainer {
    Class<?> getJavaClass();
}
