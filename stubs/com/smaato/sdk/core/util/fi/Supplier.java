// Stand-in for Smaato's Supplier (com.smaato.sdk.core.util.fi): the Smaato SDK is not served here.
package com.smaato.sdk.core.util.fi;

public interface Supplier<T> {
    T get();
}
