/*
 * Forwards a successful ad response to the ApiConnector.Listener passed to accept. It passes the
 * task, the response, and the connector that owns the captured callback.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.api.ApiAdResponse;
import com.smaato.sdk.core.api.ApiConnector;
import com.smaato.sdk.core.api.ApiConnector$a;
import com.smaato.sdk.core.util.fi.Consumer;

public final class AdRequestSuccessConsumer implements Consumer {

    /**
     * Its synthetic this$0 field is the enclosing ApiConnector instance, which is passed to the
     * listener as the event source.
     */
    public final ApiConnector$a connectorCallback;

    public final Task task;

    public final ApiAdResponse apiAdResponse;

    @Override
    public final void accept(Object obj) {
        ApiConnector$a callback = this.connectorCallback;
        Task task = this.task;
        ApiAdResponse apiAdResponse = this.apiAdResponse;
        ((ApiConnector.Listener) obj).onAdRequestSuccess(callback.this$0, task, apiAdResponse);
    }

    public AdRequestSuccessConsumer(ApiConnector$a callback, Task task, ApiAdResponse apiAdResponse) {
        this.connectorCallback = callback;
        this.task = task;
        this.apiAdResponse = apiAdResponse;
    }
}
