// Stand-in for Firebase Instance ID's FirebaseInstanceId (the served firebase-iid keeps this field private):
// only the store that the code reads, under its obfuscated name b.
package com.google.firebase.iid;

import com.ixvonix.lib.InstanceIdStore;

public final class FirebaseInstanceId {
    public static final InstanceIdStore b = new InstanceIdStore();

    private FirebaseInstanceId() {
    }
}
