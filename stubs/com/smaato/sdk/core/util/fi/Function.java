// Stand-in for Smaato's Function (com.smaato.sdk.core.util.fi): the Smaato SDK is not served here.
package com.smaato.sdk.core.util.fi;

public interface Function<T, R> {
    R apply(T value);
}
