/*
 * Runnable that performs a network call synchronously and reports the outcome to a Smaato
 * Callback. The callback gets onResponse with the response, or onFailure with the call's mapped
 * form of any exception thrown.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.network.Callback;
import com.smaato.sdk.core.network.Response;

public final class ResponseCallbackRunnable implements Runnable {

    public final NetworkCall call;

    public final Callback callback;

    public ResponseCallbackRunnable(NetworkCall call, Callback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public final void run() {
        NetworkCall call = this.call;
        Callback callback = this.callback;
        // try-with-resources closes the response after onResponse returns, so the callback must
        // not keep using it; an exception thrown by onResponse itself also ends up in onFailure.
        try (Response response = call.call()) {
            callback.onResponse(call, response);
        } catch (Exception exception) {
            callback.onFailure(call, call.mapException(exception));
        }
    }
}
