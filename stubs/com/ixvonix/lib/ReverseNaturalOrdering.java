// Stand-in for Guava's reverse natural ordering, under the name its renamed NaturalOrdering returns as
// its reverse: Comparable values from the largest to the smallest, no nulls.
package com.ixvonix.lib;

import java.io.Serializable;

public final class ReverseNaturalOrdering extends Ordering implements Serializable {
    public static final ReverseNaturalOrdering INSTANCE = new ReverseNaturalOrdering();
    private static final long serialVersionUID = 0;

    @Override
    public int compare(Object left, Object right) {
        return NaturalOrdering.INSTANCE.compare(right, left);
    }

    @Override
    public Ordering b() {
        return NaturalOrdering.INSTANCE;
    }

    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public String toString() {
        return "Ordering.natural().reverse()";
    }
}
