// Stand-in for Firebase Remote Config's config cache client under its renamed name h01 (firebase-config
// is not served): it keeps the last cached config as a completed task in e.
package com.ixvonix.lib;

import com.google.android.gms.tasks.Task;

public class h01 {
    public Task e;
}
