// Stand-in for Firebase Messaging's enhanced intent service (not served): finishes a handled intent.
package com.ixvonix.lib;

import android.content.Intent;

public interface IntentTaskService {
    void finishIntent(Intent intent);
}
