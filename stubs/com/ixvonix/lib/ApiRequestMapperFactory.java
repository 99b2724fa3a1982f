// Stands in for the Smaato SDK's factory of its ad request mapper (its internals are not served here).
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class ApiRequestMapperFactory implements ClassFactory<ApiRequestMapper> {
    public static final ApiRequestMapperFactory INSTANCE = new ApiRequestMapperFactory();

    @Override
    public ApiRequestMapper get(DiConstructor diConstructor) {
        return new ApiRequestMapper();
    }
}
