// Stands in for the Smaato SDK's factory of its ad expiry stamps (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.api.ExpirationTimestampFactory;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class ExpirationTimestampFactoryProvider implements ClassFactory<ExpirationTimestampFactory> {
    public static final ExpirationTimestampFactoryProvider INSTANCE = new ExpirationTimestampFactoryProvider();

    @Override
    public ExpirationTimestampFactory get(DiConstructor diConstructor) {
        return new ExpirationTimestampFactory();
    }
}
