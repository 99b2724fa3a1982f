// Stand-in for Smaato's BannerModuleInterface (com.smaato.sdk.banner.framework): the Smaato SDK is not served
// here. Only the field a, which the decompiled pieces read, is kept.
package com.smaato.sdk.banner.framework;

public final class BannerModuleInterface {
    public static int a;

    private BannerModuleInterface() {
    }
}
