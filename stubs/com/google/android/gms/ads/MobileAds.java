// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): the SDK is not served here.
// No network: initialising completes at once on the main thread, and the ad inspector, which is not
// there, reports closed without an error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onAdInspectorClosed(null));
        }
    }
}
