/*
 * Turns a failure from an HTTP request into a RequestTimeoutException whose message names the URL
 * and socket timeout when its innermost cause is a socket timeout; any other throwable is returned
 * unchanged.
 */
package com.ixvonix.lib;

import kotlin.jvm.functions.Function1;
import java.net.SocketTimeoutException;

public final class SocketTimeoutMapper extends ArityLambda implements Function1 {
    public final HttpRequestData request;

    public SocketTimeoutMapper(HttpRequestData httpRequest) {
        super(1);
        this.request = httpRequest;
    }

    @Override
    public Object invoke(Object o) {
        Throwable cause = (Throwable) o;
        Throwable rootCause = null;
        if (cause != null) {
            Intrinsics.checkNotNullParameter(cause, "<this>");
            // Walk down to the innermost cause
            rootCause = cause;
            while ((rootCause == null ? null : rootCause.getCause()) != null) {
                rootCause = rootCause.getCause();
            }
        }
        if (rootCause instanceof SocketTimeoutException) {
            HttpRequestData httpRequest = this.request;
            Intrinsics.checkNotNullParameter(httpRequest, "request");
            StringBuilder builder = StringUtils.newBuilder("Socket timeout has expired [url=");
            builder.append(httpRequest.url);
            builder.append(", socket_timeout=");
            HttpTimeoutConfig.TimeoutSettings settings = httpRequest.getCapabilityOrNull(HttpTimeoutConfig.KEY);
            // With no timeout settings on the request, or no socket timeout in them, the value
            // reads unknown. For example, it gives Socket timeout has expired [url=...,
            // socket_timeout=unknown] ms, or socket_timeout=10000 when one is set.
            Object socketTimeout = settings != null ? settings.getSocketTimeoutMillis() : null;
            if (socketTimeout == null) {
                socketTimeout = "unknown";
            }
            builder.append(socketTimeout);
            builder.append("] ms");
            // The throwable that was passed in, not its innermost cause, becomes the cause of the
            // new exception.
            return new RequestTimeoutException(builder.toString(), cause);
        }
        return cause;
    }
}
