/*
 * Builds an ApiResponseMapper for the SDK's dependency container. It pulls the logger, header
 * helper and expiration timestamp factory from the same DiConstructor. The shared INSTANCE has no
 * fields, so one object serves every lookup.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.api.ApiResponseMapper;
import com.smaato.sdk.core.api.ExpirationTimestampFactory;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.log.DiLogLayer;
import com.smaato.sdk.core.util.HeaderUtils;

public final class ApiResponseMapperFactory implements ClassFactory {
    public static final ApiResponseMapperFactory INSTANCE = new ApiResponseMapperFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        return new ApiResponseMapper(DiLogLayer.getLoggerFrom(diConstructor), diConstructor.get(HeaderUtils.class), diConstructor.get(ExpirationTimestampFactory.class));
    }
}
