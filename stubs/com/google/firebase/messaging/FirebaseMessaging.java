// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (no messaging server here): the registration
// token is made on this device, once per process, and handed out through a completed Play services Task; a
// refreshed token (invokeOnTokenRefresh) takes its place. The token store lives in the application's preferences.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.TokenStore;

import java.util.UUID;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private static TokenStore store;

    /** The application context, as AppContextHolder held it when the instance was made. */
    public final Context context = AppContextHolder.getContext();
    public final Metadata metadata = new Metadata(context);

    private volatile String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The one token store of the process. */
    public static synchronized TokenStore getStore(Context context) {
        if (store == null) {
            store = new TokenStore(context);
        }
        return store;
    }

    /** The default app's subtype: none. */
    public String getSubtype() {
        return "";
    }

    /** A new token was made: it is the one handed out from now on. */
    public void invokeOnTokenRefresh(String newToken) {
        token = newToken;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /** Auto-init is on, as by default. */
    public boolean isAutoInitEnabled() {
        return true;
    }
}
