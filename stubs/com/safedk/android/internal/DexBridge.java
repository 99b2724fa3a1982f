// Stand-in for SafeDK's DexBridge (build-time ad-review instrumentation): remembers the application
// context given when the application class starts; does nothing else.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private static volatile Context applicationContext;

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }

    /** The application context given to appClassOnCreateBefore, or null before it ran. */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
