// Stand-in for Smaato's Predicate (com.smaato.sdk.core.util.fi): the Smaato SDK is not served here.
package com.smaato.sdk.core.util.fi;

public interface Predicate<T> {
    boolean test(T value);
}
