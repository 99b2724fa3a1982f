// Stand-in for Smaato's Objects (com.smaato.sdk.core.util), its null helpers: the Smaato SDK is not served here.
package com.smaato.sdk.core.util;

import com.smaato.sdk.core.util.fi.Consumer;

public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Hands value to consumer unless it is null. */
    public static <T> void onNotNull(T value, Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }
}
