// Stand-in for the SmartCross push and cross-promotion SDK (a vendor SDK with no published artifact):
// keeps the context and the notification configuration the app gives it; talks to no server.
package com.smartcross.app;

import android.content.Context;

public final class SmartCross {
    private static final SmartCrossConfig config = new SmartCrossConfig();
    private static volatile Context context;

    private SmartCross() {
    }

    public static void init(Context appContext) {
        Context app = appContext.getApplicationContext();
        context = app != null ? app : appContext;
    }

    public static SmartCrossConfig getConfigInstance() {
        return config;
    }

    /** The context given to init, or null before it ran. */
    public static Context getContext() {
        return context;
    }
}
