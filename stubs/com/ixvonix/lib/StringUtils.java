// Stands in for a renamed Kotlin runtime helper that the code calls as StringUtils: the string
// builders compiled string templates start with, and the last index of a string.
package com.ixvonix.lib;

public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static int lastIndex(CharSequence text) {
        return text.length() - 1;
    }
}
