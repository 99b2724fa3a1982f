// Stands in for kotlin.text.StringsKt under its name in com.ixvonix.lib, with the short name (l) of
// indexOf's default-arguments form; each call hands on to kotlin-stdlib.
package com.ixvonix.lib;

public final class StringsKt {
    private StringsKt() {
    }

    public static boolean equals(String a, String b, boolean ignoreCase) {
        return kotlin.text.StringsKt.equals(a, b, ignoreCase);
    }

    public static int getLastIndex(CharSequence text) {
        return kotlin.text.StringsKt.getLastIndex(text);
    }

    /** indexOf(char, startIndex, ignoreCase); the mask of the default-arguments form is ignored. */
    public static int l(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask) {
        return kotlin.text.StringsKt.indexOf(text, c, startIndex, ignoreCase);
    }
}
