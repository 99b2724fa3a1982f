// Stand-in for Play Billing's request for one product, which the code names SkuRequest (billing is not
// served): the product id.
package com.ixvonix.lib;

public final class SkuRequest {
    public final String skuId;

    public SkuRequest(String skuId) {
        this.skuId = skuId;
    }
}
