// Stand-in for Firebase Remote Config's config cache client under its renamed name h01 (firebase-config
// is not served): it keeps the last cached config, in memory, as a completed task in e.
package com.ixvonix.lib;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class h01 {
    public Task e;

    /** Caches the config; the task completes at once with it. */
    public synchronized Task put(Object container) {
        e = Tasks.forResult(container);
        return e;
    }
}
