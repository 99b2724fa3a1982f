// Stand-in for AppLovin's AppLovinSdkConfiguration (com.applovin.sdk): the MAX SDK is not served here.
// Handed to the initialisation listener; nothing reads from it.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
