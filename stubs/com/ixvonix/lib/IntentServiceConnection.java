// Stand-in for Firebase Messaging's service connection (not served): a queued intent is finished once.
package com.ixvonix.lib;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class IntentServiceConnection {
    public static class IntentRequest {
        public final Intent intent;
        public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

        public IntentRequest(Intent intent) {
            this.intent = intent;
        }

        public void finish() {
            completion.trySetResult(null);
        }
    }
}
