// Stand-in for Smaato's Joiner (com.smaato.sdk.core.util): the Smaato SDK is not served here.
package com.smaato.sdk.core.util;

public final class Joiner {
    private Joiner() {
    }

    public static String join(CharSequence separator, Iterable<? extends CharSequence> parts) {
        return String.join(separator, parts);
    }
}
