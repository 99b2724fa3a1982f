// Stand-in for Firebase Crashlytics' native crash component interface (not served): sessions of
// native crash files.
package com.ixvonix.lib;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface NativeCrashComponent {
    NativeSessionFiles createFileStore(String sessionId);

    boolean hasActiveSession();

    void beginSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData staticSessionData);

    boolean sessionFileExists(String sessionId);
}
