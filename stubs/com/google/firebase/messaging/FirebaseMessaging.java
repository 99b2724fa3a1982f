// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (no messaging server here): the registration
// token is made on this device, once per process, and handed out through a completed Play services Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    /** Auto-init is on, as by default. */
    public boolean isAutoInitEnabled() {
        return true;
    }
}
