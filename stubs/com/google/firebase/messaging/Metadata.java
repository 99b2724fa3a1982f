// Stand-in for Firebase Messaging's Metadata (firebase-messaging is not served): what the messaging code reads
// of the installed app.
package com.google.firebase.messaging;

import android.content.Context;

import com.ixvonix.lib.PrefsExtensions;

public final class Metadata {
    private final Context context;

    public Metadata(Context context) {
        this.context = context;
    }

    /** The installed app's version code, as text. */
    public String getAppVersionCode() {
        return Long.toString(PrefsExtensions.getVersionCode(context));
    }
}
