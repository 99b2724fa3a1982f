// Stands in for the Smaato SDK's factory of its API connector (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.api.ApiConnector;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class ApiConnectorFactory implements ClassFactory<ApiConnector> {
    public static final ApiConnectorFactory INSTANCE = new ApiConnectorFactory();

    @Override
    public ApiConnector get(DiConstructor diConstructor) {
        return new ApiConnector();
    }
}
