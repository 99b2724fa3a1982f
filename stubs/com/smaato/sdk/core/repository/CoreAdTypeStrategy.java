// Stand-in for Smaato's CoreAdTypeStrategy (com.smaato.sdk.core.repository), the key an ad type is kept under:
// the Smaato SDK is not served here.
package com.smaato.sdk.core.repository;

import com.smaato.sdk.core.ad.AdPresenter;

public abstract class CoreAdTypeStrategy {
    public final String publisherId;
    public final String adSpaceId;

    public CoreAdTypeStrategy(String publisherId, String adSpaceId) {
        this.publisherId = publisherId;
        this.adSpaceId = adSpaceId;
    }

    public abstract Class<? extends AdPresenter> getAdPresenterClass();

    public abstract Iterable getParams();
}
