/*
 * Builds the subscription API client on demand. invoke creates a Retrofit instance with the shared
 * client from RequestManager, LoganSquare JSON conversion and a fixed base URL, then returns the
 * SubscribeApi proxy. RequestManager.subscribeApi passes INSTANCE to IoUtils.lazy.
 */
package com.norsalix.art.request;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.Producer;

import retrofit2.Retrofit;

public final class SubscribeApiFactory extends ArityLambda implements Producer {
    public static final SubscribeApiFactory INSTANCE = new SubscribeApiFactory();

    public SubscribeApiFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // No callback executor is set, so Retrofit's platform default applies, unlike in
        // createCommonApi.
        Retrofit retrofit = new Retrofit.Builder()
                .client(RequestManager.instance.getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl("https://subscribe.paintserver.example/v1/")
                .build();
        Object create = retrofit.create(SubscribeApi.class);
        Intrinsics.checkNotNullExpressionValue(create, "retrofit.create(SubscribeApi::class.java)");
        return (SubscribeApi) create;
    }
}
