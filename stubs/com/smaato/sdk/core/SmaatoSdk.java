// Stand-in for Smaato's SmaatoSdk (com.smaato.sdk.core), the SDK set-up: the Smaato SDK is not served here.
// No network: initialising succeeds at once.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    private static String publisherId;

    private SmaatoSdk() {
    }

    public static void init(Application application, String publisherId) {
        SmaatoSdk.publisherId = publisherId;
    }
}
