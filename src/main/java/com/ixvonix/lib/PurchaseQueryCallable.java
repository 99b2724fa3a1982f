/*
 * When called, makes one request through the billing connection's service. It passes 5, the app's
 * package name, a one-item list with the sku id, the extra params after toBundle, the string
 * "subs" and null to zzf, and returns the result unchanged.
 */
package com.ixvonix.lib;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class PurchaseQueryCallable implements Callable {
    public final BillingConnection client;
    public final SkuRequest sku;
    public final ExtraParams billingParams;

    public PurchaseQueryCallable(final BillingConnection client, final SkuRequest sku, final ExtraParams billingParams) {
        this.client = client;
        this.sku = sku;
        this.billingParams = billingParams;
    }

    @Override
    public final Object call() throws Exception {
        final BillingConnection client = this.client;
        return client.service.zzf(5, client.context.getPackageName(), Arrays.asList(new String[] { this.sku.skuId }), this.billingParams.toBundle(), "subs", null);
    }
}
