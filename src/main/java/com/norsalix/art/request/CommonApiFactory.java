/*
 * Supplies CommonApi clients for one of two servers. The production and development instances
 * differ only in variant, and invoke maps variant 0 or 1 to a base URL for
 * RequestManager.createCommonApi. RequestManager passes both instances to IoUtils.lazy.
 */
package com.norsalix.art.request;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;

public final class CommonApiFactory extends ArityLambda implements Producer {
    public static final CommonApiFactory production = new CommonApiFactory(0);
    public static final CommonApiFactory development = new CommonApiFactory(1);
    public final int variant;

    public CommonApiFactory(int variant) {
        super(0);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return RequestManager.createCommonApi(RequestManager.instance, "https://api-new.paintserver.example/v1/");
            case 1:
                return RequestManager.createCommonApi(RequestManager.instance, "http://dev-api.paintserver.example/v1/");
            default:
                // Any other variant value throws a NullPointerException.
                throw null;
        }
    }
}
