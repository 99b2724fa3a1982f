// Stands in for the Smaato SDK's factory of its clock (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.CurrentTimeProvider;

public final class CurrentTimeProviderFactory implements ClassFactory<CurrentTimeProvider> {
    public static final CurrentTimeProviderFactory INSTANCE = new CurrentTimeProviderFactory();

    @Override
    public CurrentTimeProvider get(DiConstructor diConstructor) {
        return new CurrentTimeProvider();
    }
}
