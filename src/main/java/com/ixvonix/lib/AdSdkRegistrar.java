/*
 * Run as a consumer, registers five API-layer factories with a dependency-injection registry, each
 * one a shared singleton: the connector, request mapper, current-time provider,
 * expiration-timestamp factory and response mapper.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.api.ApiConnector;
import com.smaato.sdk.core.api.ApiResponseMapper;
import com.smaato.sdk.core.api.ExpirationTimestampFactory;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.fi.Consumer;

public final class AdSdkRegistrar implements Consumer {
    public static final AdSdkRegistrar INSTANCE = new AdSdkRegistrar();

    @Override
    public final void accept(Object object) {
        // The argument must be a DiRegistry; any other object throws ClassCastException before
        // anything is registered.
        DiRegistry diRegistry = (DiRegistry) object;
        diRegistry.registerFactory(ApiConnector.class, ApiConnectorFactory.INSTANCE);
        diRegistry.registerFactory(ApiRequestMapper.class, ApiRequestMapperFactory.INSTANCE);
        diRegistry.registerFactory(CurrentTimeProvider.class, CurrentTimeProviderFactory.INSTANCE);
        diRegistry.registerFactory(ExpirationTimestampFactory.class, ExpirationTimestampFactoryProvider.INSTANCE);
        diRegistry.registerFactory(ApiResponseMapper.class, ApiResponseMapperFactory.INSTANCE);
    }
}
