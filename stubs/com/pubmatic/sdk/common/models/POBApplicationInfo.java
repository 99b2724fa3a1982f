// Stand-in for PubMatic OpenWrap's POBApplicationInfo (com.pubmatic.sdk.common.models), facts about the app
// for bid requests: the OpenWrap SDK is not served here.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public POBApplicationInfo() {
    }

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
