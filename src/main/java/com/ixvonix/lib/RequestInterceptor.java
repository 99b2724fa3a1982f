package com.ixvonix.lib;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptor of the one OkHttp client behind every API. When the system property
 * paint.server.url names a server (e.g. "http://127.0.0.1:8080"), requests to the app's hosts
 * (*.paintserver.example) go to that server instead: scheme, host and port are replaced, the path
 * stays, and the original host travels in the X-Orig-Host header. Unset, requests leave as they
 * are.
 */
public final class RequestInterceptor implements Interceptor {
    public static final String SERVER_URL_PROPERTY = "paint.server.url";
    public static final String APP_HOST_SUFFIX = ".paintserver.example";
    public static final String ORIGINAL_HOST_HEADER = "X-Orig-Host";

    private final Context context;

    public RequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl server = serverUrl();
        HttpUrl url = request.url();
        if (server != null && url.host().endsWith(APP_HOST_SUFFIX)) {
            HttpUrl redirected = url.newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            request = request.newBuilder()
                    .url(redirected)
                    .header(ORIGINAL_HOST_HEADER, url.host())
                    .build();
        }
        return chain.proceed(request);
    }

    /**
     * Read on every request, so the setting may change while the client lives. null when unset or
     * not a URL.
     */
    private static HttpUrl serverUrl() {
        String value = System.getProperty(SERVER_URL_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return HttpUrl.parse(value.trim());
    }
}
