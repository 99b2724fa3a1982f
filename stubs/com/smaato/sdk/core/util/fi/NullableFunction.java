// Stand-in for Smaato's NullableFunction (com.smaato.sdk.core.util.fi), a function that may give null: the
// Smaato SDK is not served here.
package com.smaato.sdk.core.util.fi;

public interface NullableFunction<T, R> {
    R apply(T value);
}
