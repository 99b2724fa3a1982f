// Stand-in for PubMatic OpenWrap's SDK-wide settings (OpenWrapSDK.setApplicationInfo), which the code reaches
// as AdAppInfoConfig: the OpenWrap SDK is not served here, so the application info is only kept in memory.
package com.ixvonix.lib;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public final class AdAppInfoConfig {
    private static final AdAppInfoConfig INSTANCE = new AdAppInfoConfig();

    private POBApplicationInfo applicationInfo;

    private AdAppInfoConfig() {
    }

    public static AdAppInfoConfig getInstance() {
        return INSTANCE;
    }

    public synchronized POBApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    /** The app's facts (store URL, ...) that bid requests would carry. */
    public synchronized void setApplicationInfo(POBApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }
}
