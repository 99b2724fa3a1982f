/*
 * Runs one billing service call on whatever thread calls it and reports the outcome through the
 * client's postResult, whether the call throws or returns a Bundle. The shared BillingClientCore
 * supplies the service, context and client version, and the request and listener are kept for the
 * posted tasks.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;
import com.google.android.gms.internal.play_billing.zzd;

import java.util.concurrent.Callable;

public final class BillingQueryCallable implements Callable {
    public final BillingClientCore billingClient;
    public final AcknowledgeCallback listener;
    public final AcknowledgeParams request;

    public BillingQueryCallable(BillingClientCore billingClient, AcknowledgeParams request, AcknowledgeCallback listener) {
        this.billingClient = billingClient;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final Object call() throws Exception {
        Bundle bundle;
        try {
            // Only the service lookup and the call sit in the try. Anything they throw becomes an
            // AcknowledgeFailureTask, and call returns null without reading a Bundle.
            zzd service = this.billingClient.service;
            String packageName = this.billingClient.context.getPackageName();
            bundle = service.zzn(9, packageName, this.request.a, zza.zzk(this.request, this.billingClient.clientVersion));
        } catch (Exception e) {
            this.billingClient.postResult(new AcknowledgeFailureTask(this, e));
            return null;
        }
        int responseCode = zza.zzd(bundle, "BillingClient");
        String debugMessage = zza.zze(bundle, "BillingClient");
        this.billingClient.postResult(new AcknowledgeResultTask(this, responseCode, debugMessage));
        return null;
    }
}
