/*
 * Holds the app's Retrofit API handles and the shared OkHttp client. Each static LazyValue passes
 * one factory or provider object to IoUtils.lazy. The API factories read the client back through
 * getHttpClient, and createCommonApi and createColorApi build the common and color APIs for a
 * given base URL. The nested Error type carries the same errorCode and errorMsg fields as
 * ResultData, but without a payload.
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.LazyValue;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RequestManager {

    public static final RequestManager instance = new RequestManager();

    /**
     * The production and development variants of the common and color APIs sit side by side;
     * getCommonApi reads only the production one.
     */
    public static final LazyValue commonApi=IoUtils.lazy(CommonApiFactory.production);
    public static final LazyValue colorApi=IoUtils.lazy(ColorApiFactory.production);
    public static final LazyValue authApi=IoUtils.lazy(AuthApiFactory.INSTANCE);
    public static final LazyValue devColorApi=IoUtils.lazy(ColorApiFactory.development);
    public static final LazyValue devCommonApi=IoUtils.lazy(CommonApiFactory.development);
    public static final LazyValue mHttpClient=IoUtils.lazy(HttpClientProvider.INSTANCE);
    public static final LazyValue mConverterFactory=IoUtils.lazy(ConverterFactoryProvider.INSTANCE);
    public static final LazyValue subscribeApi=IoUtils.lazy(SubscribeApiFactory.INSTANCE);

    /**
     * Builds a CommonApi for url with the shared client and LoganSquare JSON conversion. Retrofit
     * rejects a base URL whose path does not end in '/'. Callbacks of enqueued calls run on the
     * main thread, as Retrofit does on Android, also where it does not see the Android platform.
     */
    public static final CommonApi createCommonApi(RequestManager mm,String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(mm.getHttpClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl(url)
                .build();
        CommonApi api = retrofit.create(CommonApi.class);
        Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(CommonApi::class.java)");
        return api;
    }

    /**
     * Builds a ColorApi the same way createCommonApi builds its API: the shared client from mm,
     * callbacks posted to the main looper and LoganSquare conversion. The URL needs the same
     * trailing '/'.
     */
    public static final ColorApi createColorApi(RequestManager mm,String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(mm.getHttpClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(LoganSquareConverterFactory.create())
                .baseUrl(url)
                .build();
        ColorApi api = retrofit.create(ColorApi.class);
        Intrinsics.checkNotNullExpressionValue(api, "retrofit.create(ColorApi::class.java)");
        return api;
    }

    /**
     * Synchronized on the instance, so concurrent callers of this method enter commonApi.getValue
     * one at a time.
     */
    public final synchronized CommonApi getCommonApi() {
        return (CommonApi) commonApi.getValue();
    }

    /**
     * Returns the client that HttpClientProvider builds through mHttpClient, cast from Object;
     * each API built here and in the factories gets this client.
     */
    public final OkHttpClient getHttpClient() {
        Object value = mHttpClient.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-mHttpClient>(...)");
        return (OkHttpClient) value;
    }

    @JsonObject
    public static final class Error {
        @JsonField
        public int errorCode;

        @JsonField
        public String errorMsg;
    }
}
