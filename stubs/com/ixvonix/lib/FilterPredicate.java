// Stand-in for a predicate (Guava's Predicate, as the renamed ExoPlayer pieces use it): whether an
// object passes.
package com.ixvonix.lib;

public interface FilterPredicate {
    boolean apply(Object object);
}
