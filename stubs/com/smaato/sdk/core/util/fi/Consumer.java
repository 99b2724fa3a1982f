// Stand-in for Smaato's Consumer (com.smaato.sdk.core.util.fi): the Smaato SDK is not served here.
package com.smaato.sdk.core.util.fi;

public interface Consumer<T> {
    void accept(T value);
}
