// Stand-in for Smaato's CheckedFunction (com.smaato.sdk.video.fi), a function that may throw: the Smaato SDK
// is not served here.
package com.smaato.sdk.video.fi;

public interface CheckedFunction<T, R> {
    R apply(T value) throws Exception;
}
