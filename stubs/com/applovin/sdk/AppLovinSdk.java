// Stand-in for AppLovin's AppLovinSdk (com.applovin.sdk): the MAX SDK is not served here. No network:
// initialising succeeds at once, reported on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialising does no work here, unlike AppLovin's SDK; without a listener, as from the static
 * initializeSdk, nothing happens.
 */
public final class AppLovinSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static AppLovinSdk instance;

    private String mediationProvider;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context) {
        getInstance(context).initializeSdk((SdkInitializationListener) null);
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
        }
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
