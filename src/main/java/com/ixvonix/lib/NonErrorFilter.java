/*
 * Predicate, shared through INSTANCE, that accepts anything that is not an ErrorItem, null
 * included.
 */
package com.ixvonix.lib;

public final class NonErrorFilter implements FilterPredicate {
    public static final NonErrorFilter INSTANCE;

    @Override
    public final boolean apply(final Object o) {
        return o instanceof ErrorItem ^ true;
    }

    static {
        INSTANCE = new NonErrorFilter();
    }
}
