// Stand-in for Firebase Crashlytics' native session start (not served): it keeps what the session
// was begun with in memory and sends nothing.
package com.ixvonix.lib;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public final class SessionStartTask implements CrashlyticsSessionManager.SessionListener {
    public final CrashlyticsSessionManager manager;
    public final String sessionId;
    public final String generator;
    public final long startedAtSeconds;
    public final StaticSessionData staticSessionData;
    public boolean started;

    public SessionStartTask(CrashlyticsSessionManager manager, String sessionId, String generator,
                            long startedAtSeconds, StaticSessionData staticSessionData) {
        this.manager = manager;
        this.sessionId = sessionId;
        this.generator = generator;
        this.startedAtSeconds = startedAtSeconds;
        this.staticSessionData = staticSessionData;
    }

    public void execute() {
        started = true;
    }
}
