// Stand-in for Smaato's Action1 (com.smaato.sdk.core.flow): the Smaato SDK is not served here.
package com.smaato.sdk.core.flow;

public interface Action1<T> {
    void invoke(T value);
}
