// Stand-in for Smaato's ClassFactory (com.smaato.sdk.core.di), what the SDK's container builds a type with: the
// Smaato SDK is not served here.
package com.smaato.sdk.core.di;

public interface ClassFactory<T> {
    T get(DiConstructor diConstructor);
}
