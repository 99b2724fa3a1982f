// Stand-in for the string helpers that renamed library pieces call under this name (Kotlin's and
// Guava's string concatenation helpers): the string builders compiled string templates start with,
// and the last index of a string; and the token report the task detail screen sends under this name.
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

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static int lastIndex(CharSequence text) {
        return text.length() - 1;
    }

    /**
     * Reports the Adjust event of the given token.
     */
    public static void handleToken(String token) {
        TokenReporter.report(token);
    }
}
