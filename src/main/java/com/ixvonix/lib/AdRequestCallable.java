/*
 * Builds an AdRequest from the captured settings, user info and key-value pairs only when call
 * runs, so whatever executor invokes this Callable does the building.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.ad.AdRequest;
import com.smaato.sdk.core.ad.AdSettings;
import com.smaato.sdk.core.ad.UserInfo;
import com.smaato.sdk.core.repository.AdRequestParams;

import java.util.concurrent.Callable;

public final class AdRequestCallable implements Callable {

    public final AdSettings adSettings;

    public final UserInfo userInfo;

    public final KeyValuePairs keyValuePairs;

    public final AdRequestParams adRequestParams;

    @Override
    public final Object call() {
        // The UB unique id comes from adRequestParams only when params were supplied. With null
        // params the builder gets null for that id, and the other setters get their fields as
        // captured.
        return new AdRequest.Builder().setAdSettings(this.adSettings).setUserInfo(this.userInfo).setKeyValuePairs(this.keyValuePairs).setUbUniqueId(this.adRequestParams == null ? null : this.adRequestParams.getUBUniqueId()).build();
    }

    public AdRequestCallable(AdSettings adSettings, UserInfo userInfo, KeyValuePairs keyValuePairs, AdRequestParams adRequestParams) {
        this.adSettings = adSettings;
        this.userInfo = userInfo;
        this.keyValuePairs = keyValuePairs;
        this.adRequestParams = adRequestParams;
    }
}
