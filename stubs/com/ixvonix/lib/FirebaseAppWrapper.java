// Stand-in for Firebase's FirebaseApp, which the code names FirebaseAppWrapper (and FirebaseAppHandle, whose
// caller is pointed here); Firebase itself is not served. It holds the application context it is started with.
package com.ixvonix.lib;

import android.content.Context;

public final class FirebaseAppWrapper {
    private static FirebaseAppWrapper instance;

    public final Context applicationContext;

    private FirebaseAppWrapper(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Starts the default app once; later calls return the same app. */
    public static synchronized FirebaseAppWrapper initializeApp(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FirebaseAppWrapper(app != null ? app : context);
        }
        return instance;
    }

    /** Throws IllegalStateException before initializeApp ran. */
    public static synchronized FirebaseAppWrapper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("initializeApp(Context) has not run in this process");
        }
        return instance;
    }

    /** The app is never deleted here, so this always passes. */
    public void checkNotDeleted() {
    }
}
