/*
 * Builds the auth API client on demand. invoke creates a Retrofit instance over the shared HTTP
 * client from RequestManager, with LoganSquare JSON conversion and a fixed base URL, and returns
 * the AuthApi proxy. RequestManager.authApi passes INSTANCE to IoUtils.lazy.
 */
package com.norsalix.art.request;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.Producer;

import retrofit2.Retrofit;

public final class AuthApiFactory extends ArityLambda implements Producer {
    public static final AuthApiFactory INSTANCE = new AuthApiFactory();

    public AuthApiFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Unlike createCommonApi, no callback executor is set here, so Retrofit's platform default
        // applies.
        final Retrofit retrofit = new Retrofit.Builder()
                .client(RequestManager.instance.getHttpClient())
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl("https://user.paintserver.example/v1/")
                .build();
        Object create = retrofit.create(AuthApi.class);
        Intrinsics.checkNotNullExpressionValue(create, "retrofit.create(AuthApi::class.java)");
        return (AuthApi) create;
    }
}
