/*
 * Reports whether a string was already seen. The first two distinct values are kept in plain
 * fields, and a HashSet is allocated only when a third distinct value arrives. copy returns a
 * fresh checker with no seen values that shares the same template object.
 */
package com.ixvonix.lib;

import java.util.HashSet;

public class DuplicateChecker {
    public String firstValue;
    public HashSet<String> seenValues;
    public String secondValue;
    public final Object template;

    public DuplicateChecker(final Object instance) {
        this.template = instance;
    }

    public DuplicateChecker copy() {
        return new DuplicateChecker(this.template);
    }

    /**
     * Returns true for a repeat. Trace: "a" gives false, "a" again gives true, "b" gives false,
     * then "c" builds the set {a, b}, adds c and gives false.
     */
    public boolean markSeen(final String s) throws DuplicateCheckException {
        if (this.firstValue == null) {
            this.firstValue = s;
            return false;
        }
        if (s.equals(this.firstValue)) {
            return true;
        }
        if (this.secondValue == null) {
            this.secondValue = s;
            return false;
        }
        if (s.equals(this.secondValue)) {
            return true;
        }
        if (this.seenValues == null) {
            (this.seenValues = new HashSet<>(16)).add(this.firstValue);
            this.seenValues.add(this.secondValue);
        }
        return !this.seenValues.add(s);
    }
}
