// Stand-in for Smaato's BannerCsmModuleInterface (com.smaato.sdk.banner.csm), the mediated banner module: the
// Smaato SDK is not served here.
package com.smaato.sdk.banner.csm;

public class BannerCsmModuleInterface {
    public String moduleDiName() {
        return "BannerCsmModuleInterface";
    }
}
