// Stand-in for AppLovin's AppLovinPrivacySettings (com.applovin.sdk): the MAX SDK is not served here. It
// keeps the consent flags it is given.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean ageRestrictedUser;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinPrivacySettings.hasUserConsent = hasUserConsent;
    }

    public static void setIsAgeRestrictedUser(boolean ageRestrictedUser, Context context) {
        AppLovinPrivacySettings.ageRestrictedUser = ageRestrictedUser;
    }
}
