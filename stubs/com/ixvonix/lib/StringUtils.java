// Stand-in for the string builder helper that renamed library pieces call under this name (Kotlin's
// and Guava's string concatenation helpers).
package com.ixvonix.lib;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * A builder of the given capacity holding prefix, first, middle and second in turn.
     */
    public static StringBuilder concatToBuilder(int capacity, String prefix, int first, String middle, int second) {
        return new StringBuilder(capacity).append(prefix).append(first).append(middle).append(second);
    }
}
