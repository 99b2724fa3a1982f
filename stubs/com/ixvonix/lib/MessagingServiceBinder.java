// Stand-in for Firebase Messaging's service binder (not served): there is no messaging service to
// bind to here, so the bind completes at once with nothing done.
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class MessagingServiceBinder {
    private MessagingServiceBinder() {
    }

    public static Task<Void> bind(Context context, Intent intent) {
        return Tasks.forResult(null);
    }
}
