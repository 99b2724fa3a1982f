/*
 * Creates class and type descriptors for Java classes and holds one factory, which is chosen once
 * when the class loads.
 */
package com.ixvonix.lib;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ReflectionHelper {
    public static final ClassDescriptor[] EMPTY_TYPES;
    public static final KPropertyFactory reflectionFactory;

    /**
     * Creates a new JavaClassDescriptor on each call, so two calls for the same class return
     * different objects; the factory is only null-checked here.
     */
    public static ClassDescriptor getOrCreateKotlinClass(final Class jClass) {
        Objects.requireNonNull(ReflectionHelper.reflectionFactory);
        return new JavaClassDescriptor(jClass);
    }

    /**
     * Produces a descriptor with no type arguments. For example, typeOf(String.class) wraps a
     * JavaClassDescriptor for String together with an empty list.
     */
    public static TypeDescriptor typeOf(final Class jClass) {
        final KPropertyFactory reflectionFactory = ReflectionHelper.reflectionFactory;
        final ClassDescriptor kClass = getOrCreateKotlinClass(jClass);
        final List<TypeArgument> emptyList = Collections.emptyList();
        Objects.requireNonNull(reflectionFactory);
        return new TypeDescriptorImpl(kClass, emptyList, false);
    }

    static {
        KPropertyFactory kPropertyFactory = null;
        try {
            // The implementation is loaded by name, so it is used only if present at runtime. A
            // missing class, a failed instantiation or a type mismatch leaves the variable null,
            // and a plain KPropertyFactory is used instead.
            kPropertyFactory = (KPropertyFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        }
        catch (ClassCastException | ClassNotFoundException ex) {}
        catch (InstantiationException cause) {}
        catch (IllegalAccessException cause2) {}
        if (kPropertyFactory != null) {
            reflectionFactory = kPropertyFactory;
        }
        else {
            reflectionFactory = new KPropertyFactory();
        }
        EMPTY_TYPES = new ClassDescriptor[0];
    }
}
