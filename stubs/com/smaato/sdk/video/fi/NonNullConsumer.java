// Stand-in for Smaato's NonNullConsumer (com.smaato.sdk.video.fi), a consumer of non-null values: the Smaato
// SDK is not served here.
package com.smaato.sdk.video.fi;

public interface NonNullConsumer<T> {
    void accept(T value);
}
