// Stand-in for the predicate type that NonErrorFilter implements (its library is unknown).
package com.ixvonix.lib;

public interface FilterPredicate {
    boolean apply(Object o);
}
