// Stand-in for Firebase Messaging's request deduplicator (not served): the pending request of each key.
package com.ixvonix.lib;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class PendingRequestStore {
    public final Map<String, Task> pendingRequests = new androidx.collection.ArrayMap<>();
}
