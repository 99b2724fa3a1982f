/*
 * Singleton ordering that compares elements with their own compareTo, offers a reversed
 * counterpart, and deserializes back to the single instance.
 */
package com.ixvonix.lib;

import java.io.Serializable;
import java.util.Objects;

public final class NaturalOrdering extends Ordering implements Serializable {

    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override
    public int compare(Object left, Object right) {
        Comparable leftComparable = (Comparable) left;
        Comparable rightComparable = (Comparable) right;
        // A null argument throws NullPointerException here, and a non-Comparable one fails at the
        // casts above.
        Objects.requireNonNull(leftComparable);
        Objects.requireNonNull(rightComparable);
        return leftComparable.compareTo(rightComparable);
    }

    // Reverse of the natural order.
    @Override
    public Ordering b() {
        return ReverseNaturalOrdering.INSTANCE;
    }

    /**
     * Deserialization returns the shared INSTANCE, keeping a single object.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural()";
    }

    private static final long serialVersionUID = 0;
}
