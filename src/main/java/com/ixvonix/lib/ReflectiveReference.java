/*
 * Base for serializable references to a named declaration, carrying its receiver, owning class,
 * name, signature and a top-level flag. Subclasses supply computeReflected. getReflected caches
 * that result in a transient field, so it is computed on first use and again after
 * deserialization. getContainer builds a container from the owner on each call.
 */
package com.ixvonix.lib;

import java.io.ObjectStreamException;
import java.io.Serializable;

public abstract class ReflectiveReference implements ReflectiveCallable, Serializable {
    /**
     * Marks a reference with no bound receiver; readResolve returns the single INSTANCE after
     * deserialization, so identity comparison with INSTANCE still holds.
     */
    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        private Object readResolve() throws ObjectStreamException {
            return INSTANCE;
        }
    }
    public final Object receiver;

    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;
    /**
     * Transient, so it is not serialized and is recomputed on first use after deserialization.
     */
    public transient ReflectiveCallable reflected;

    public ReflectiveReference() {
        this(NoReceiver.INSTANCE, null, null, null, false);
    }

    public ReflectiveReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public abstract ReflectiveCallable computeReflected();

    public ReflectiveCallable getReflected() {
        ReflectiveCallable reflected = this.reflected;
        // The first call computes and stores the value, and later calls reuse it.
        return reflected != null ? reflected : (this.reflected = this.computeReflected());
    }

    public DeclarationContainer getContainer() {
        Class owner = this.owner;
        // A reference with no owner has no container and returns null.
        if (owner == null) {
            return null;
        } if (this.isTopLevel) {
            // Top-level declarations get a module reference with an empty name instead of a class.
            return new ModuleClassReference(owner, "");
        } else {
            return ReflectionHelper.getOrCreateKotlinClass(owner);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }
}
