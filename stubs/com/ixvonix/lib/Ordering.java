// Stand-in for Guava's Ordering, under the name its renamed NaturalOrdering extends: a comparator that
// also knows its reverse, b().
package com.ixvonix.lib;

import java.util.Comparator;

public abstract class Ordering implements Comparator<Object> {
    /** The reverse of this ordering. */
    public abstract Ordering b();
}
